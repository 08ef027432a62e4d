/*
 * Wraps a CMS certificate set and turns its entries into certificate wrappers, keeping the order
 * of the set.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1OpenType;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;

/**
 * The certificates of signed data.
 */
public class ECertificateSet extends BaseASNWrapper<CertificateSet> {

    public ECertificateSet(CertificateSet aObject) {
        super(aObject);
    }

    /** The X.509 certificates of the set; other certificate formats are passed over. */
    public List<ECertificate> getCertificates() {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        for (Asn1OpenType choice : mObject.elements) {
            // 0x30 is the tag of an untagged SEQUENCE, the form a plain X.509 certificate takes;
            // the other certificate choices carry context tags and are skipped.
            if (choice.value[0] == 0x30) {
                try {
                    certificates.add(new ECertificate(choice.value));
                } catch (ESYAException e) {
                    // One certificate that fails to decode aborts the whole call as an unchecked
                    // error instead of being dropped from the list.
                    throw new ESYARuntimeException(e);
                }
            }
        }
        return certificates;
    }
}
