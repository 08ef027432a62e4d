/*
 * Represents a secret key on the token; the constructor reads its ID and label, and sets fetched
 * only when both reads return, because an exception skips that assignment.
 */
package model.token;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class MTokenSecretKey extends MTokenObject {

    public MTokenSecretKey(long objectHandle, MToken owner)
            throws PKCS11Exception {
        super(objectHandle, owner, PKCS11Constants.CKO_SECRET_KEY);
        this.typeString = "secret.key";
        fetch();
        fetched = true;
    }

    /**
     * Returns nothing and leaves fetched unchanged; the constructor sets the flag afterwards.
     */
    public void fetch() throws PKCS11Exception {
        this.ID = MTokenObject.fetchID(this.token.getSessionHandle(), this.handle);
        this.label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
    }

}
