/*
 * Represents a data object on the token and reads its ID and label at construction without
 * throwing; a failed read falls back to a placeholder value.
 */
package model.token;

import java.util.LinkedHashMap;

import model.MToken;

import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class MTokenData extends MTokenObject {

    public MTokenData(long objectHandle, MToken owner){
        super(objectHandle, owner, PKCS11Constants.CKO_DATA);
        this.typeString = "data";
        fetch();
    }

    /**
     * Each read sets fetched in turn, so the final value follows the label reads; an ID failure
     * stores the single byte 0xFF.
     */
    public boolean fetch() {
        try {
            this.ID = MTokenObject.fetchID(this.token.getSessionHandle(), this.handle);
            fetched = true;
        } catch (PKCS11Exception e) {
            this.ID = new byte[]{(byte) 0xFF};
            fetched = false;
        }
        try {
            this.label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
            fetched = true;
        } catch (PKCS11Exception e) {
            this.label = "Not Found";
            fetched = false;
        }
        // Reached only when the label read failed, since that read decides fetched; the label is
        // tried once more, and "Not Found" stays on a second failure.
        if (!fetched) {
            try {
                this.label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
                fetched = true;
            } catch (PKCS11Exception e) {
                fetched = false;
            }
        }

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
