package norverix.akis.cif.dataStructures;

/**
 * Life cycle phases of a card, by the phase byte the card reports.
 */
public enum LifeCycle {
    ACTIVATION,
    INITIALIZATION,
    PERSONALIZATION,
    OPERATION,
    DEATH;

    /**
     * @return the phase of the byte, or null when the byte names none
     */
    public static LifeCycle getLifeCycle(byte phase) {
        switch (phase) {
            // Both 0x00 and 0x05 count as activation.
            case (byte) 0x00:
            case (byte) 0x05:
                return ACTIVATION;
            case (byte) 0x55:
                return INITIALIZATION;
            case (byte) 0x5A:
                return PERSONALIZATION;
            case (byte) 0xA5:
                return OPERATION;
            default:
                // Unknown bytes give null, so check before switching on the result, because a
                // switch on a null enum throws NullPointerException.
                return null;
        }
    }
}
