/*
 * Represents a public key on the token; the constructor reads its ID and label through the token's
 * session, and any PKCS11Exception propagates to the caller.
 */
package model.token;

import java.util.LinkedHashMap;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class MTokenPublicKey extends MTokenObject {

    public MTokenPublicKey(long objectHandle, MToken owner)
            throws PKCS11Exception {
        super(objectHandle, owner, PKCS11Constants.CKO_PUBLIC_KEY);
        this.typeString = "public.key";
        fetch();
    }

    public boolean fetch() throws PKCS11Exception {
        this.ID = MTokenObject.fetchID(this.token.getSessionHandle(), this.handle);
        this.label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
        // Reached only after both reads return, so a failed read leaves fetched false.
        fetched = true;
        return fetched;
    }

    /*
     * (non-Javadoc)
     * 
     * @see model.token.MTokenObject#getInfo()
     */
    @Override
    public LinkedHashMap<String, String> getInfo() {
        return super.getInfo();
    }
}
