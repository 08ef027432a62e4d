/*
 * Wraps a distinguished name, either a decoded Name or one read from its encoding.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import javax.security.auth.x500.X500Principal;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * A distinguished name.
 */
public class EName extends BaseASNWrapper<Name> {

    public EName(Name aObject) {
        super(aObject);
    }

    public EName(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Name());
    }

    /** The name as an RFC 2253 string. */
    public String stringValue() {
        // Parses the name's encoding again through the platform's X500Principal, so the spacing,
        // escaping and attribute keywords follow that class's RFC 2253 output.
        return new X500Principal(getEncoded()).getName();
    }
}
