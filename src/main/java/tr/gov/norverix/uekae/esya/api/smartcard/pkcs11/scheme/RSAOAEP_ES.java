/*
 * Builds and unpacks RSA OAEP blocks for smart card encryption through PKCS#11. The constructor
 * reads the OAEPParameterSpec once into digest, MGF digest and label fields that every later call
 * uses. getMechanism picks the token's native OAEP mechanism when the supported list has it,
 * otherwise raw RSA. getResult then either passes data through for native OAEP or, for raw RSA,
 * runs encode or decode according to the flag set by init, so init must come before getResult.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_OAEP_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAOAEP_ES implements IEncryptionScheme {
    OAEPParameterSpec params;
    /**
     * Encoded block length in bytes, the modulus size rounded up to whole bytes: 2048 bits gives
     * (2048+7)/8 = 256, and 2047 bits also gives 256.
     */
    int emLength;
    /**
     * Set by init; getResult reads it only on the raw RSA path to choose encode or decode.
     */
    boolean encryption;
    String digestName;
    String mgfName;
    /**
     * Digest behind both MGF1 masks; it may differ from digestName, which is used only for the
     * label hash.
     */
    String mgfDigestName;
    byte[] label;
    /**
     * Mechanism codes the token offers; getMechanism chooses from them and error messages print
     * them.
     */
    long[] supportedMechs;

    public RSAOAEP_ES(OAEPParameterSpec aParams, int aModulusBits, long[] supportedMechs) throws SmartCardException {
        this.params = aParams;
        emLength = (aModulusBits+7)/8;
        this.supportedMechs = supportedMechs;
        
        // Runs after params is set, so an unsupported MGF, MGF parameter type or PSource fails at
        // construction rather than on first use.
        parseParams();
    }
    
    public byte[] encode(byte[] aMessage) throws SmartCardException {
        int mLength = aMessage.length;
        int hLength = Algorithms.getLengthofDigestAlg(digestName);
        
        // test message length
        if ( mLength > emLength - 2*hLength - 2) {
            // With emLength 256 and a 20-byte hash, at most 256 - 40 - 2 = 214 message bytes fit.
            throw new SmartCardException(MESSAGES[2]);
        }
        
        // Steps 1-3
        byte[] LHash = labelHash();
        // DB is lHash, then zero padding, then 0x01, then the message, filling emLength - hLength
        // - 1 bytes (235 for 256 and 20); a new array starts zero-filled, which supplies the
        // padding.
        byte[] DB = new byte[emLength - hLength - 1];
        System.arraycopy(LHash, 0, DB, 0, hLength);
        
        // PS - all zeros
        
        DB[emLength - hLength - mLength - 2] = (byte) 0x01;
        
        
        // For a 10-byte message with 256 and 20, the 0x01 lands at index 224 and the message fills
        // 225 through 234, the last DB byte.
        System.arraycopy(aMessage, 0, DB, emLength - hLength - 1 - mLength, mLength);

        // Step 5+6
        byte[] seed = new byte[hLength];
        // A fresh random seed per call makes repeated encodings of the same message differ.
        new SecureRandom().nextBytes(seed);
        
        // Steps 7-10
        MessageDigest md = null;
        MGF1 mgf1Instance = null;
        byte[] maskedDB, maskedSeed;
        try {
            md = MessageDigest.getInstance(mgfDigestName);
            mgf1Instance = new MGF1(md);

            // The DB mask comes from the seed and the seed mask from the masked DB, so decode must
            // unmask in the reverse order.
            maskedDB = mgf1Instance.generateMask(seed, emLength - hLength - 1);
            for(int i=0;i<emLength - hLength - 1;i++) {
                maskedDB[i] = (byte)(DB[i]^maskedDB[i]);
            }

            // Clears the shared digest before the same MGF1 instance produces the second mask.
            md.reset();
            maskedSeed = mgf1Instance.generateMask(maskedDB, hLength);
            for(int i=0;i<hLength;i++) {
                maskedSeed[i] = (byte)(seed[i]^maskedSeed[i]);
            }
        }
        catch(Exception e) {
            // Any failure here, including an unknown MGF digest name, surfaces as
            // SmartCardException.
            throw new SmartCardException(MESSAGES[1], e);
        }

        // Step 11
        byte[] EM = new byte[emLength];
        // Byte 0 stays zero, maskedSeed fills bytes 1 to hLength and maskedDB the rest; for 256
        // and 20 that is 1 to 20 and 21 to 255.
        EM[0] = (byte) 0x00;
        System.arraycopy(maskedSeed, 0, EM, 1, maskedSeed.length);
        System.arraycopy(maskedDB, 0, EM, maskedSeed.length+1, maskedDB.length);
        
        
        
        return EM;
    }
    
    public byte[] decode(byte[] aEncodedMessage) throws SmartCardException{
            
        // Brings the input to exactly emLength bytes before any offset below is computed.
        byte[] em = normalize(aEncodedMessage);
        int hLength = Algorithms.getLengthofDigestAlg(digestName);
        
        // Step 1a
        if ( emLength < 2 * hLength + 2 ) {
            // The block must hold two hashes plus two bytes; a 1024-bit key with a 64-byte hash
            // stops here because 128 < 130.
            throw new SmartCardException(MESSAGES[8]);
        }

        // Step 1b
        if ( em[0] != 0x00 ) {
            throw new SmartCardException(MESSAGES[9]);
        }

        byte[] maskedSeed = new byte[hLength];
        byte[] maskedDB = new byte[emLength - hLength - 1];

        System.arraycopy(em, 1, maskedSeed, 0, maskedSeed.length);
        System.arraycopy(em, 1 + maskedSeed.length, maskedDB, 0, maskedDB.length);
        
        MessageDigest md = null;
        MGF1 mgf1Instance = null;


        byte[] seedMask, seed;
        byte[] dbMask, DB;

        // Step 2 & 3
        try {
            md = MessageDigest.getInstance(mgfDigestName);
            mgf1Instance = new MGF1(md);

            // Reverses encode: the seed mask comes from maskedDB, then the recovered seed yields
            // the DB mask.
            seedMask = mgf1Instance.generateMask(maskedDB, hLength);
            // seed aliases maskedSeed, so the XOR unmasks in place; DB aliases maskedDB the same
            // way below.
            seed = maskedSeed;

            for(int i=0;i<hLength;i++) {
                seed[i] = (byte) (seed[i] ^ seedMask[i]);
            }

            md.reset();

            dbMask = mgf1Instance.generateMask(seed, emLength - hLength - 1);
            DB = maskedDB;
            for(int i=0;i<emLength - hLength - 1;i++) {
                DB[i] = (byte) (DB[i] ^ dbMask[i]);
            }
        }
        catch(Exception e) {
            throw new SmartCardException(MESSAGES[5], e);
        }
        
        // Step 4
        byte[] lHash2 = new byte[hLength];
        System.arraycopy(DB, 0, lHash2, 0, hLength);
        // Rejects blocks whose leading DB bytes differ from the hash of the configured label.
        if(!checkLabelHash(lHash2)) {
            throw new SmartCardException(MESSAGES[7]);
        }
       
        // Steps 5 & 6 & 7
        int index = hLength;
        while (index < DB.length) {
            if (DB[index] == 0x00) {
                index++;
            }
            else if (DB[index] == 0x01) {
                break;
            }
            else {
                index++;
            }
        }
        // Running off the end of DB means no separator was found.
        if (index >= DB.length || DB[index] != 0x01) {
            throw new SmartCardException(MESSAGES[6]);
        }

        // Step 8
        int messageStart = index + 1;
        byte[] message = new byte[DB.length-messageStart];
        System.arraycopy(DB, messageStart, message, 0, DB.length-messageStart);
        return message;
    }
    
    
    
    

    private void parseParams() throws SmartCardException {
        String digestAlg = params.getDigestAlgorithm();
        // A null digest name falls back to SHA-1.
        this.digestName = (digestAlg == null ? Algorithms.DIGEST_SHA1 : digestAlg);
        
        String mgfAlg = params.getMGFAlgorithm();
        // Only a null MGF name or one matching a message-table entry, ignoring case, is accepted;
        // mgfName then comes from another entry.
        if (mgfAlg == null || mgfAlg.equalsIgnoreCase(MESSAGES[13])) {
            this.mgfName =  MESSAGES[14];
        }
        else {
            throw new SmartCardException(MESSAGES[15]);
        }

        AlgorithmParameterSpec mgfParams = params.getMGFParameters();
        if (mgfParams == null) {
            // Without MGF parameters the mask digest also defaults to SHA-1.
            this.mgfDigestName = Algorithms.DIGEST_SHA1;
        }
        else if (mgfParams instanceof MGF1ParameterSpec) {
            this.mgfDigestName = ((MGF1ParameterSpec)mgfParams).getDigestAlgorithm();
        }
        else {
            throw new SmartCardException(MESSAGES[17]);
        }

        PSource PSrc = params.getPSource();
        if (PSrc == null) {
            // A null PSource means an empty label, whose hash is still placed at the start of DB.
            this.label = new byte[0];
        }
        else {
            if (PSrc instanceof PSource.PSpecified) {
                // These label bytes are hashed into DB in software and also handed to the token as
                // pSourceData.
                this.label = ((PSource.PSpecified)PSrc).getValue();
            }
            else {
                throw new SmartCardException(MESSAGES[16]);
            }
        }
        
    }
    
    
    private byte[] labelHash() throws SmartCardException {
        MessageDigest md = null;
        try {
             md = MessageDigest.getInstance(digestName);
        }
        catch(NoSuchAlgorithmException e){
            throw new SmartCardException(MESSAGES[12], e);
        }
        // Uses the main digest, not the MGF digest; encode places this hash first in DB.
        return md.digest(label);
    }
    
    private boolean checkLabelHash(byte[] lHash) throws SmartCardException {
        byte[] calculatedHash = null;

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(digestName);
            calculatedHash = md.digest(label);
        }
        catch(Exception e) {
            throw new SmartCardException(MESSAGES[3], e);
        }

        // Arrays.equals also returns false when the lengths differ.
        return Arrays.equals(calculatedHash,lHash);
    }
    
    private byte[] normalize(byte[] em)throws SmartCardException {
        if (em.length < emLength) {
            byte[] tmp = new byte[emLength];
            // Shorter input is right-aligned in a zero array, so a 255-byte input for emLength 256
            // gains a zero at index 0.
            System.arraycopy(em, 0, tmp, emLength - em.length, em.length);
            return tmp;
        }
        else if ( em.length > emLength) {
            byte[] leadingZeros = new byte[emLength];
            // Longer input is accepted only when every extra leading byte is zero; those bytes are
            // dropped and the last emLength bytes kept.
            for (int i = 0; i < em.length - emLength; i++) {
                if (em[i] == 0) {
                    // do nothing ...
                }
                else {
                    throw new SmartCardException(MESSAGES[11]);
                }
            }
            System.arraycopy(em, em.length - emLength, leadingZeros, 0, emLength);
            return leadingZeros;
        }
        else {
            return em;
        }
    }

    @Override
    public void init(boolean encryption) {
        this.encryption = encryption;
    }

    @Override
    public byte[] getResult(byte[] data) throws SmartCardException {
        // The mechanism is chosen again here by the same rule, so the branch matches what
        // getMechanism returned for this supported list.
        if (getMechanism().mechanism == PKCS11Constants.CKM_RSA_X_509) {
            if (encryption) {
                return encode(data);
            } else {
                return decode(data);
            }
        } else if (getMechanism().mechanism == PKCS11Constants.CKM_RSA_PKCS_OAEP) {
            // With native OAEP the token applies the padding, so data passes through unchanged.
            return data;
        }
        throw new SmartCardException(MESSAGES[4]+ Arrays.toString(supportedMechs));
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        CK_MECHANISM mechanism = new CK_MECHANISM(0L);


        // Native OAEP is preferred over raw RSA whenever both are listed.
        if (SmartOp._in(PKCS11Constants.CKM_RSA_PKCS_OAEP, supportedMechs)) {

            mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;

            CK_RSA_PKCS_OAEP_PARAMS oaep_params = new CK_RSA_PKCS_OAEP_PARAMS();
            try {
                oaep_params.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(params.getDigestAlgorithm());
                // The MGF constant is looked up from the token hash constant chosen on the line
                // above.
                oaep_params.mgf = ConstantsUtil.getMGFAlgorithm(oaep_params.hashAlg);
                oaep_params.source = PKCS11Constants.CKZ_DATA_SPECIFIED;
                oaep_params.pSourceData = label;
            } catch (ESYAException e) {
                throw new SmartCardException(e);
            }
            mechanism.pParameter = oaep_params;

        } else if (SmartOp._in(PKCS11Constants.CKM_RSA_X_509, supportedMechs)) {
            // Raw RSA means getResult pads and unpads in software.
            mechanism.mechanism = PKCS11Constants.CKM_RSA_X_509;
        } else {
            throw new SmartCardException(MESSAGES[10]+ Arrays.toString(supportedMechs));
        }


        return mechanism;
    }

    @Override
    public byte[] finalize(byte[] data) {
        // Nothing is buffered between calls, so finishing returns the input unchanged.
        return data;
    }
    
    
    public static CK_MECHANISM getMechanism(DigestAlg aDigestAlg) throws ESYAException
    {
        // Builds a native OAEP mechanism without checking any supported-mechanism list, and leaves
        // the label data null.
        CK_MECHANISM mechanism = new CK_MECHANISM(0L);

        mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;

        CK_RSA_PKCS_OAEP_PARAMS oaep_params = new CK_RSA_PKCS_OAEP_PARAMS();
        oaep_params.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(aDigestAlg.getName());
        oaep_params.mgf = ConstantsUtil.getMGFAlgorithm(oaep_params.hashAlg);
        oaep_params.source = PKCS11Constants.CKZ_DATA_SPECIFIED;
        oaep_params.pSourceData = null;
        mechanism.pParameter = oaep_params;

        return mechanism;
    }

    private static final String EXTRA_STRING;
    /**
     * Indexed throughout the class for exception text and for the MGF name check.
     */
    private static final String[] MESSAGES;

    static {
        EXTRA_STRING = decodeString("");

        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] messages = new String[18];
        // Each of the 18 entries is passed through decodeString once, at class load.
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decodeString(encoded[i]);
        }

        MESSAGES = messages;
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decodeString(String aEncoded) {
        // XOR is its own inverse, so the same key sequence restores the text; character i uses the
        // key chosen by i % 5.
        char[] cArray = aEncoded.toCharArray();
        for (int cCount = 0; cCount < cArray.length; cCount++) {
            int key;
            switch (cCount % 5) {
                case 0: key = 0x2C; break;
                case 1: key = 0x56; break;
                case 2: key = 0x2A; break;
                case 3: key = 0x24; break;
                default: key = 0x49; break;
            }
            cArray[cCount] = (char) (cArray[cCount] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(cArray).intern();
    }

}
