/*
 * Wraps one revokedCertificates entry of a CRL, either an element that is already decoded or one
 * built from a serial number and a revocation date.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

/**
 * One revoked certificate of a CRL: its serial number and revocation date.
 */
public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {

    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element aObject) {
        super(aObject);
    }

    public ERevokedCertificateElement(BigInteger aSerialNumber, Calendar aRevocationDate) {
        // Wraps the serial as an ASN.1 integer and converts the Calendar with UtilTime's
        // conversion for RFC 3280 time.
        super(new TBSCertList_revokedCertificates_element(new Asn1BigInteger(aSerialNumber), UtilTime.calendarToTimeFor3280(aRevocationDate)));
    }
}
