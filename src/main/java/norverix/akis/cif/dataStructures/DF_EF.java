package norverix.akis.cif.dataStructures;

/**
 * One entry of the Get Directory answer: type, FID, name and access condition.
 */
public class DF_EF {
    public byte type;
    /**
     * FID holds two bytes and name sixteen; fill them in place to keep those lengths.
     */
    public byte[] FID = new byte[2];
    public byte[] name = new byte[16];
    public byte erisimKosulu;
}
