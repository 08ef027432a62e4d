/*
 * Wraps a role and its authority, either a RoleSyntax that is already decoded or one read from its
 * encoding; reading the encoding may throw ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

/**
 * A role and the authority that gives it (RFC 5755).
 */
public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {

    public ERoleSyntax(RoleSyntax aObject) {
        super(aObject);
    }

    public ERoleSyntax(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new RoleSyntax());
    }
}
