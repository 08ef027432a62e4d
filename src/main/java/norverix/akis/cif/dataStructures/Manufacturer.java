package norverix.akis.cif.dataStructures;

/**
 * Chip maker of a card, read from the version: INF versions end in 2, NXP versions in 3.
 */
public enum Manufacturer {
    INF,
    NXP,
    OTHER;

    public static Manufacturer getManufacturer(Version version) {
        // A null version maps to OTHER instead of failing.
        if (version == null) {
            return OTHER;
        }
        // Only the low nibble is read: a value ending in 0x2 gives INF, one ending in 0x3 gives
        // NXP.
        switch (version.getValue() & 0x0F) {
            case 0x02:
                return INF;
            case 0x03:
                return NXP;
            default:
                return OTHER;
        }
    }
}
