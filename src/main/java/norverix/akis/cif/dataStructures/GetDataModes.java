/*
 * Names the P2 bytes by which a GET DATA command picks the data object it returns; the class holds
 * only these byte constants.
 */
package norverix.akis.cif.dataStructures;

/**
 * The data objects GET DATA asks for, by the P2 byte of the command.
 */
public class GetDataModes {
    /**
     * Values run from 0x01 to 0x11 with no gaps and no duplicates, so a new mode needs a byte not
     * already used here.
     */
    public static final byte copyright = 0x01;
    public static final byte chip = 0x02;
    public static final byte atr = 0x03;
    public static final byte memory = 0x04;
    public static final byte cardType = 0x05;
    public static final byte cardLabel = 0x06;
    public static final byte romCheckSum = 0x07;
    public static final byte userInfo = 0x08;
    public static final byte versionInfo = 0x09;
    public static final byte serialNumber = 0x0A;
    public static final byte oaoaPublicKey = 0x0B;
    public static final byte company = 0x0C;
    public static final byte applicationUnit = 0x0D;
    public static final byte cardSerialNumber = 0x0E;
    public static final byte currentDate = 0x0F;
    public static final byte atrOptionalBytes = 0x10;
    public static final byte gemKeySeeds = 0x11;
}
