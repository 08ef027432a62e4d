package norverix.akis.cif.dataStructures;

/**
 * Access rules a file is created with.
 */
public class FileAccessRules {

    public static class FileAccessRule {
        public final byte value;

        public FileAccessRule(byte value) {
            // Holds the raw byte as given; no range check is made.
            this.value = value;
        }
    }
}
