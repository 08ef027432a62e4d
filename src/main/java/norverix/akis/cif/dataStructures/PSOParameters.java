package norverix.akis.cif.dataStructures;

/**
 * P1 P2 of the PERFORM SECURITY OPERATION forms (ISO/IEC 7816-8).
 */
public class PSOParameters {

    /** VERIFY CERTIFICATE: the certificate is in the data field. */
    public P1P2 cer = new P1P2((byte) 0x00, (byte) 0xBE);
}
