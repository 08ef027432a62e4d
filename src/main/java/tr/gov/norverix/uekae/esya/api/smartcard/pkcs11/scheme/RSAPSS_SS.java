/*
 * Builds the PKCS#11 mechanism and the matching signature input for RSA-PSS signing from a
 * PSSParameterSpec, adapting to the mechanisms the slot reports. The constructor checks the spec
 * through initParams and caches the digest, MGF digest and salt length. getMechanism picks, in
 * order, a hash-and-sign PSS mechanism, the bare PSS mechanism, or raw RSA_X_509.
 * getSignatureInput calls getMechanism itself and shapes the data to fit that choice: passed
 * through unchanged, hashed, or fully PSS-encoded by encodePss. Error texts come from the static
 * messages table, which is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Random;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_PSS_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

/**
 * SignatureScheme for RSA PSS Algorithm.
 *
 */
public class RSAPSS_SS implements ISignatureScheme {

    /**
     * Modulus size in bits; encodePss derives emBits and emLen from it.
     */
    private int modBits;

    private PSSParameterSpec pssParams = null;

    private static final String reservedText;

    /**
     * Digest name used for the message hash and for H in encodePss; falls back to SHA-1 when the
     * spec gives none.
     */
    private String digestAlg;

    private String mgfAlg;

    /**
     * Digest for MGF1 mask generation; when it differs from digestAlg, encodePss opens a separate
     * MessageDigest for it.
     */
    private String mgfDigestAlg;

    /**
     * Salt length in bytes; encodePss uses it for the size checks, the random salt and the DB
     * layout.
     */
    private int saltLength;

    private int trailerField;

    private boolean signing;

    /**
     * Mechanisms reported by the slot; getMechanism and toPkcs11Params test membership against it.
     */
    private long[] supportedMechanisms;

    /**
     * Hash-and-sign PSS mechanisms, for which the token hashes the input itself.
     */
    private static long[] hashAndSignMechanisms;

    private static final String[] messages;

    static {
        // Fills the twelve-slot messages table and reservedText at class load. Each pass
        // transforms t, then the switch on n stores the result and advances. Starting from n = 11,
        // the first result goes to reservedText. Next, n = -1 falls to the default branch, which
        // fills slot 0. Cases 0 to 10 then fill slots 1 to 11.
        String[] tmp = new String[12];
        String reserved = null;
        int p = 0;
        String t = "";
        int n = 11;
        block1: while (true) {
            int r;
            char[] c = t.toCharArray();
            for (int i = 0, m = c.length; i < m; i++) {
                // Each character is XORed with a value chosen by its index modulo five.
                switch (i % 5) {
                    case 0:
                        r = 17;
                        break;
                    case 1:
                        r = 116;
                        break;
                    case 2:
                        r = 74;
                        break;
                    case 3:
                        r = 80;
                        break;
                    default:
                        r = 67;
                }
                c[i] = (char) (c[i] ^ r);
            }
            String z = new String(c);
            switch (n) {
                case 0:
                    tmp[p] = z.intern();
                    p = 2;
                    t = "";
                    n = 1;
                    break;
                case 1:
                    tmp[p] = z.intern();
                    p = 3;
                    t = "";
                    n = 2;
                    break;
                case 2:
                    tmp[p] = z.intern();
                    p = 4;
                    t = "";
                    n = 3;
                    break;
                case 3:
                    tmp[p] = z.intern();
                    p = 5;
                    t = "";
                    n = 4;
                    break;
                case 4:
                    tmp[p] = z.intern();
                    p = 6;
                    t = "";
                    n = 5;
                    break;
                case 5:
                    tmp[p] = z.intern();
                    p = 7;
                    t = "";
                    n = 6;
                    break;
                case 6:
                    tmp[p] = z.intern();
                    p = 8;
                    t = "";
                    n = 7;
                    break;
                case 7:
                    tmp[p] = z.intern();
                    p = 9;
                    t = "";
                    n = 8;
                    break;
                case 8:
                    tmp[p] = z.intern();
                    p = 10;
                    t = "";
                    n = 9;
                    break;
                case 9:
                    tmp[p] = z.intern();
                    p = 11;
                    t = "";
                    n = 10;
                    break;
                case 10:
                    tmp[p] = z.intern();
                    // messages and hashAndSignMechanisms are assigned only here, in the last
                    // state, just before the loop exits.
                    messages = tmp;
                    hashAndSignMechanisms = new long[]{PKCS11Constants.CKM_SHA1_RSA_PKCS_PSS, PKCS11Constants.CKM_SHA224_RSA_PKCS_PSS,
                            PKCS11Constants.CKM_SHA256_RSA_PKCS_PSS, PKCS11Constants.CKM_SHA384_RSA_PKCS_PSS, PKCS11Constants.CKM_SHA512_RSA_PKCS_PSS};
                    break block1;
                case 11:
                    reserved = z.intern();
                    t = "";
                    n = -1;
                    break;
                default:
                    tmp[p] = z.intern();
                    p = 1;
                    t = "";
                    n = 0;
                    break;
            }
        }
        reservedText = reserved;
    }

    /**
     * Constructor with parameters
     *
     * @param aParams              RSA PSS parameter specification
     * @param aModBits             number of bit in the modulus
     * @param aSupportedMechanisms mechanisms supported by the slot
     * @throws SmartCardException
     */
    public RSAPSS_SS(PSSParameterSpec aParams, int aModBits,
                     long[] aSupportedMechanisms) throws SmartCardException {
        modBits = aModBits;
        pssParams = aParams;
        supportedMechanisms = aSupportedMechanisms;
        // Rejects a spec with an unsupported MGF or MGF parameter type before the object can be
        // used.
        initParams();
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        CK_MECHANISM mech = new CK_MECHANISM(0);
        // getDefaultMechanismForPSS throws for any digest outside SHA-1 to SHA-512, so such a
        // digest fails here even if the slot offers RSA_X_509. Only the mechanism code from its
        // result is used; the parameters are rebuilt from pssParams.
        CK_MECHANISM defaultPSSMechanism = getDefaultMechanismForPSS(DigestAlg.fromName(pssParams.getDigestAlgorithm()));
        if (SmartOp._in(defaultPSSMechanism.mechanism, supportedMechanisms)) {
            mech.mechanism = defaultPSSMechanism.mechanism;
            mech.pParameter = toPkcs11Params(pssParams);
        } else if (SmartOp._in(PKCS11Constants.CKM_RSA_PKCS_PSS, supportedMechanisms)) {
            mech.mechanism = PKCS11Constants.CKM_RSA_PKCS_PSS;
            mech.pParameter = toPkcs11Params(pssParams);
        } else if (SmartOp._in(PKCS11Constants.CKM_RSA_X_509, supportedMechanisms)) {
            // No parameters are set here, because getSignatureInput performs the whole PSS
            // encoding locally for this mechanism.
            mech.mechanism = PKCS11Constants.CKM_RSA_X_509;

        } else {
            throw new SmartCardException(messages[5]);
        }
        return mech;
    }

    /**
     * Converts PSSParameterSpec to PKCS11-PSSParameter
     *
     * @param pss
     * @return CK_RSA_PKCS_PSS_PARAMS
     * @throws SmartCardException
     */
    private CK_RSA_PKCS_PSS_PARAMS toPkcs11Params(PSSParameterSpec pss)
            throws SmartCardException {
        String hashAlgInternal = pss.getDigestAlgorithm();
        try {
            // the JDK's wrapper takes the digest and MGF1 by name and finds their mechanisms itself
            long hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(hashAlgInternal);
            if (!SmartOp._in(hashAlg, supportedMechanisms)) {
                throw new SmartCardException(messages[10] + hashAlgInternal);
            }
        } catch (SmartCardException sce) {
            throw sce;
        } catch (ESYAException e) {
            throw new SmartCardException(e);
        }

        // MGF1 is given the same digest as the message hash, and the salt length is taken from the
        // spec.
        return new CK_RSA_PKCS_PSS_PARAMS(hashAlgInternal, "MGF1", hashAlgInternal, pss.getSaltLength());
    }

    /**
     * Checks PSS params and assign them to the variables
     *
     * @throws SmartCardException
     */
    private void initParams() throws SmartCardException {
        digestAlg = pssParams.getDigestAlgorithm();
        digestAlg = (digestAlg != null) ? digestAlg : Algorithms.DIGEST_SHA1;
        String mgfAlgorithm = pssParams.getMGFAlgorithm();
        // Only a null MGF name or one matching messages[3] is accepted; anything else throws.
        if (mgfAlgorithm == null || mgfAlgorithm.equalsIgnoreCase(messages[3])) {
            mgfAlg = messages[1];
        } else {
            throw new SmartCardException(messages[2]);
        }

        AlgorithmParameterSpec mgfParams = pssParams.getMGFParameters();
        if (mgfParams == null) {
            mgfDigestAlg = Algorithms.DIGEST_SHA1;
        } else if (mgfParams instanceof MGF1ParameterSpec) {
            mgfDigestAlg = ((MGF1ParameterSpec) mgfParams)
                    .getDigestAlgorithm();
        } else {
            throw new SmartCardException(messages[0]);
        }
        saltLength = pssParams.getSaltLength();
        trailerField = pssParams.getTrailerField();
    }

    /**
     * Get PSS encoded signature input
     *
     * @param message message to be encoded
     * @return PSS encoded message
     * @throws SmartCardException
     */
    private byte[] encodePss(byte[] message) throws SmartCardException {
        // The encoded message is one bit shorter than the modulus, so its integer value stays
        // below the modulus.
        int emBits = modBits - 1;
        int hLen = Algorithms.getLengthofDigestAlg(digestAlg);
        // emBits >= 8hLen + 8sLen + 9
        if (emBits < (8 * hLen) + (8 * saltLength) + 9) {
            throw new IllegalArgumentException(messages[6]);
        }

        int emLen = (emBits + 7) / 8;
        // emLen >= hLen + sLen + 2
        if (emLen < (hLen + saltLength + 2)) {
            throw new SmartCardException(messages[7]);
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(digestAlg);
        } catch (NoSuchAlgorithmException e) {
            throw new SmartCardException(messages[9], e);
        }

        byte[] mHash = md.digest(message);

        // Generate random salt
        Random rand = new SecureRandom();
        final byte[] salt = new byte[saltLength];
        rand.nextBytes(salt);

        // M' is eight zero bytes, then the message hash, then the salt; for the example above it
        // is 8 + 32 + 32 = 72 bytes.
        byte[] mPrime = new byte[8 + hLen + saltLength];
        System.arraycopy(mHash, 0, mPrime, 8, hLen);
        System.arraycopy(salt, 0, mPrime, 8 + hLen, saltLength);

        md.reset();
        byte[] h = md.digest(mPrime);
        // DB has emLen - hLen - 1 bytes: 256 - 32 - 1 = 223 in the example, with the 0x01
        // separator at index 190 and the salt in 191 to 222.
        byte[] db = new byte[emLen - hLen - 1];
        // PS (emLen - sLen - hLen - 2 octets) stays all zeros
        db[emLen - hLen - 1 - saltLength - 1] = 1;
        System.arraycopy(salt, 0, db, emLen - hLen - 1 - saltLength,
                saltLength);
        md.reset();
        // Apply mask to db
        byte[] dbMask;
        try {
            // When the two digests match, the already reset md is reused for MGF1.
            if (!digestAlg.equals(mgfDigestAlg)) { // update mgDigest accordingly
                md = MessageDigest.getInstance(mgfDigestAlg);
            }
            MGF1 mgf = new MGF1(md);
            dbMask = mgf.generateMask(h, emLen - hLen - 1);

            for (int i = 0; i < emLen - hLen - 1; i++) {
                dbMask[i] = (byte) (db[i] ^ dbMask[i]);
            }
        } catch (Exception e) {
            throw new SmartCardException(messages[8], e);
        }

        // Clears the top 8*emLen - emBits bits of the masked DB. In the example that is 2048 -
        // 2047 = 1 bit, so the mask is 0xFF >>> 1 = 0x7F.
        dbMask[0] &= 0xFF >>> (8 * emLen - emBits);
        byte[] em = new byte[emLen];

        // Layout is maskedDB (223 bytes), then H (32 bytes), then the 0xbc trailer at index 255,
        // filling all 256 bytes.
        System.arraycopy(dbMask, 0, em, 0, dbMask.length);
        System.arraycopy(h, 0, em, dbMask.length, h.length);

        em[emLen - 1] = (byte) 0xbc;
        return em;
    }

    @Override
    public byte[] getSignatureInput(byte[] aTobeSigned)
            throws SmartCardException, PKCS11Exception {
        CK_MECHANISM mech = getMechanism();
        // A hash-and-sign mechanism hashes and pads on the token, so the raw data is returned as
        // it is.
        if (isSupported(mech.mechanism))
            return aTobeSigned;
        // The bare PSS mechanism pads on the token but expects the digest to be computed here.
        if (mech.mechanism == PKCS11Constants.CKM_RSA_PKCS_PSS) {
            try {
                return MessageDigest.getInstance(pssParams.getDigestAlgorithm()).digest(aTobeSigned);
            } catch (NoSuchAlgorithmException e) {
                throw new SmartCardException(e);
            }
        } else if (mech.mechanism == PKCS11Constants.CKM_RSA_X_509) {
            // Raw RSA only exponentiates, so the whole PSS encoding is done locally.
            return encodePss(aTobeSigned);
        } else
            throw new SmartCardException(messages[4]);
    }

    // whether the mechanism hashes the input itself, as getDefaultMechanismForPSS's do
    private boolean isSupported(long aMech) {
        return SmartOp._in(aMech, hashAndSignMechanisms);
    }

    @Override
    public void init(boolean aIsSigning) {
        // Records whether the scheme is used for signing.
        signing = aIsSigning;
    }

    /**
     * Maps a digest to its hash-and-sign PSS mechanism. It sets MGF1 to the same digest and the
     * salt length to the digest length; for SHA-256 that is 32 bytes.
     */
    public static CK_MECHANISM getDefaultMechanismForPSS(DigestAlg digestAlg)
            throws SmartCardException {
        CK_MECHANISM mech = new CK_MECHANISM(0);

        if (digestAlg.equals(DigestAlg.SHA1)) {
            mech.mechanism = PKCS11Constants.CKM_SHA1_RSA_PKCS_PSS;
        } else if (digestAlg.equals(DigestAlg.SHA224)) {
            mech.mechanism = PKCS11Constants.CKM_SHA224_RSA_PKCS_PSS;
        } else if (digestAlg.equals(DigestAlg.SHA256)) {
            mech.mechanism = PKCS11Constants.CKM_SHA256_RSA_PKCS_PSS;
        } else if (digestAlg.equals(DigestAlg.SHA384)) {
            mech.mechanism = PKCS11Constants.CKM_SHA384_RSA_PKCS_PSS;
        } else if (digestAlg.equals(DigestAlg.SHA512)) {
            mech.mechanism = PKCS11Constants.CKM_SHA512_RSA_PKCS_PSS;
        } else {
            // Any other digest is rejected, with its value appended to the message.
            throw new SmartCardException(messages[11] + digestAlg);
        }

        mech.pParameter = new CK_RSA_PKCS_PSS_PARAMS(digestAlg.getName(), "MGF1", digestAlg.getName(), digestAlg.getDigestLength());
        return mech;
    }
}
