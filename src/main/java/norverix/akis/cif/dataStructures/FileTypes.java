package norverix.akis.cif.dataStructures;

/**
 * File types a file is created with.
 */
public class FileTypes {

    public static class FileType {
        public final byte value;

        public FileType(byte value) {
            // Holds the raw byte as given; no range check is made.
            this.value = value;
        }
    }
}
