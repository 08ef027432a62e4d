/*
 * Wraps a certificate's or CRL's version, either a Version that is already decoded or one read
 * from its encoding, which may throw ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * The version of a certificate or CRL.
 */
public class EVersion extends BaseASNWrapper<Version> {

    public EVersion(Version aObject) {
        super(aObject);
    }

    public EVersion(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Version());
    }
}
