package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Helpers of the smart card operations.
 */
public class SmartOp {

    /** True when the mechanism is in the list. */
    public static boolean _in(long aMechanism, long[] aMechanismList) {
        // A linear scan. A null list throws NullPointerException; an empty one gives false.
        for (long mechanism : aMechanismList) {
            if (mechanism == aMechanism) {
                return true;
            }
        }
        return false;
    }
}
