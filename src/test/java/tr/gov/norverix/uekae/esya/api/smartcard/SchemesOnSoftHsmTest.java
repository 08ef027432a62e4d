/*
 * Runs the library's PKCS#11 signature and encryption schemes and card templates against a
 * software token that is recreated before the tests. It talks to the token through the JDK's
 * internal PKCS#11 wrapper. One instance serves every test, so the session, the login, the
 * mechanism list and a 2048-bit RSA key pair made with the GemPlus template are set up once and
 * shared. Tests sign or decrypt on the token, then check the results with JDK Signature, Cipher
 * and KeyFactory objects built from public keys read out of token attributes. The sign and decrypt
 * helpers show the call order a scheme needs: prepare the scheme, run the token operation on the
 * scheme's input, then post-process.
 */
package tr.gov.norverix.uekae.esya.api.smartcard;

import static org.junit.jupiter.api.Assertions.*;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.DirakMultiThreadHSMTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.GemPlusTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.ECDSA_SS;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.EncryptionSchemeFactory;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.IEncryptionScheme;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.ISignatureScheme;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.Iso9796_2_SC1;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.RSA;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.RSAPSSSignature;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.RSAOAEP_ES;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.RSAPSS_SS;

/**
 * The PKCS#11 schemes and card templates, run by a caller on a SoftHSM token of its own, with the
 * JDK's PKCS#11 wrapper; results checked with the JDK's Signature and Cipher.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SchemesOnSoftHsmTest {

    /**
     * Set in token() and used by every test.
     */
    PKCS11 p11;
    long slot;
    long session;
    long rsaPrivate;
    RSAPublicKey rsaPublic;
    /**
     * The slot's mechanisms, handed to schemes that choose their mechanism from what is available.
     */
    long[] mechanisms;
    final byte[] message = "Akia imza denemesi".getBytes();

    static void run(String... command) throws Exception {
        // Waits for each command but ignores its exit status, so failing to delete a token that
        // does not exist does not stop setup.
        new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    @BeforeAll
    void token() throws Exception {
        // Removes a token left over from an earlier run, so the label search below finds only this
        // run's token.
        run("softhsm2-util", "--delete-token", "--token", "SCHEMES");
        // --free takes the first free slot; the SO and user PINs are fixed test values.
        run("softhsm2-util", "--init-token", "--free", "--label", "SCHEMES", "--so-pin", "11111111", "--pin", "2222");
        p11 = PKCS11.getInstance("/usr/lib/softhsm/libsofthsm2.so", "C_GetFunctionList", null, false);
        // true lists only slots with a token present. PKCS#11 pads labels with blanks, hence the
        // trim before comparing.
        for (long s : p11.C_GetSlotList(true)) {
            if (new String(p11.C_GetTokenInfo(s).label).trim().equals("SCHEMES")) {
                slot = s;
            }
        }
        // PKCS#11 requires the serial-session flag, and the read/write flag allows key generation.
        session = p11.C_OpenSession(slot, CKF_SERIAL_SESSION | CKF_RW_SESSION, null, null);
        p11.C_Login(session, CKU_USER, "2222".toCharArray());
        mechanisms = p11.C_GetMechanismList(slot);
        // keys[0] is the public key handle and keys[1] the private one, in the order
        // C_GenerateKeyPair returns them.
        long[] keys = generateRsa(new GemPlusTemplate(), "rsa");
        rsaPrivate = keys[1];
        CK_ATTRIBUTE[] pub = {new CK_ATTRIBUTE(CKA_MODULUS), new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT)};
        p11.C_GetAttributeValue(session, keys[0], pub);
        // Rebuilt from modulus and exponent so the JDK can verify and encrypt without the token.
        rsaPublic = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(pub[0].getBigInteger(), pub[1].getBigInteger()));
    }

    long[] generateRsa(CardTemplate template, String label) throws Exception {
        // 2048-bit modulus and public exponent 65537.
        List<CK_ATTRIBUTE> pub = template.getRSAPublicKeyCreateTemplate(label, 2048, BigInteger.valueOf(65537), true, true);
        List<CK_ATTRIBUTE> priv = template.getRSAPrivateKeyCreateTemplate(label, true, true);
        return p11.C_GenerateKeyPair(session, new CK_MECHANISM(CKM_RSA_PKCS_KEY_PAIR_GEN),
                pub.toArray(new CK_ATTRIBUTE[0]), priv.toArray(new CK_ATTRIBUTE[0]));
    }

    byte[] sign(ISignatureScheme scheme, long key, byte[] data) throws Exception {
        // init(true) prepares the scheme for signing before its mechanism is read;
        // getSignatureInput then turns the data into what that mechanism signs.
        scheme.init(true);
        p11.C_SignInit(session, scheme.getMechanism(), key);
        return p11.C_Sign(session, scheme.getSignatureInput(data));
    }

    byte[] decrypt(IEncryptionScheme scheme, byte[] cipherText) throws Exception {
        p11.C_DecryptInit(session, scheme.getMechanism(), rsaPrivate);
        // 256 bytes is the 2048-bit modulus length, so any plaintext fits; only the n bytes
        // written are passed on.
        byte[] out = new byte[256];
        int n = p11.C_Decrypt(session, 0, cipherText, 0, cipherText.length, 0, out, 0, out.length);
        // getResult and then finalize post-process the raw output of the private key held in
        // rsaPrivate.
        return scheme.finalize(scheme.getResult(Arrays.copyOf(out, n)));
    }

    @Test
    void cardTemplatesMakeKeyPairsWithTheirAttributes() throws Exception {
        GemPlusTemplate gemPlus = new GemPlusTemplate();
        assertEquals(CardType.GEMPLUS, gemPlus.getCardType());
        assertInstanceOf(GemPlusOps.class, gemPlus.getPKCS11Ops());
        // The template returns the same ops object on every call.
        assertSame(gemPlus.getPKCS11Ops(), gemPlus.getPKCS11Ops());
        // Attributes the GemPlus template put on the shared private key.
        CK_ATTRIBUTE[] recover = {new CK_ATTRIBUTE(CKA_SIGN_RECOVER), new CK_ATTRIBUTE(CKA_SENSITIVE), new CK_ATTRIBUTE(CKA_PRIVATE)};
        p11.C_GetAttributeValue(session, rsaPrivate, recover);
        assertTrue(recover[0].getBoolean() && recover[1].getBoolean() && recover[2].getBoolean());

        DirakMultiThreadHSMTemplate dirak = new DirakMultiThreadHSMTemplate();
        assertEquals(CardType.DIRAKHSM_MULTI_THREAD, dirak.getCardType());
        // A second key pair, labelled so its public key can be told apart.
        long[] keys = generateRsa(dirak, "dirak");
        CK_ATTRIBUTE[] bits = {new CK_ATTRIBUTE(CKA_MODULUS_BITS), new CK_ATTRIBUTE(CKA_LABEL)};
        p11.C_GetAttributeValue(session, keys[0], bits);
        assertEquals(2048, bits[0].getLong());
        assertEquals("dirak", new String(bits[1].getCharArray()));
    }

    /*
     * RSAPSS_SS and RSAOAEP_ES compare the MGF algorithm's name with a hidden string, emptied here,
     * so they refuse every parameter set when built; their static mechanisms still serve a caller.
     */
    @Test
    void rsaPssSignaturesVerifyWithTheJdkAndWithRsaPssSignature() throws Exception {
        // This mechanism hashes with SHA-256 itself, so the token is given the whole message.
        CK_MECHANISM mechanism = RSAPSS_SS.getDefaultMechanismForPSS(DigestAlg.SHA256);
        assertEquals(CKM_SHA256_RSA_PKCS_PSS, mechanism.mechanism);
        p11.C_SignInit(session, mechanism, rsaPrivate);
        byte[] signature = p11.C_Sign(session, message);

        Signature jdk = Signature.getInstance("RSASSA-PSS");
        // Salt length 32 equals the SHA-256 output length, and 1 is the standard trailer field.
        jdk.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        jdk.initVerify(rsaPublic);
        jdk.update(message);
        assertTrue(jdk.verify(signature));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(message);
        // Checks against a digest computed beforehand, with salt length 32.
        assertTrue(new RSAPSSSignature().verifySignature(signature, rsaPublic, digest, MessageDigest.getInstance("SHA-256"), 32));
        // One changed bit in the digest must make the same signature fail.
        digest[0] ^= 1;
        assertFalse(new RSAPSSSignature().verifySignature(signature, rsaPublic, digest, MessageDigest.getInstance("SHA-256"), 32));
    }

    @Test
    void iso9796SchemeOneSignatureRecoversTheMessage() throws Exception {
        byte[] shortMessage = "kisa".getBytes();
        // 256 is the modulus length in bytes.
        Iso9796_2_SC1 scheme = new Iso9796_2_SC1("SHA256withRSA", 256);
        byte[] signature = sign(scheme, rsaPrivate, shortMessage);
        // The public-key RSA operation on the signature recovers the signed block, and I2OSP
        // restores its full 256 bytes, leading zeros included.
        byte[] recovered = RSA.I2OSP(RSA.verify(rsaPublic, new BigInteger(1, signature)), 256);
        // header 0x4B: the whole message is inside; then 0xBB padding, 0xBA, message, digest, trailer 0xBC
        assertEquals(0x4B, recovered[0] & 0xFF);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(shortMessage);
        // The digest fills the 32 bytes before the trailer: indices 256 − 33 = 223 up to 254.
        assertArrayEquals(digest, Arrays.copyOfRange(recovered, 256 - 33, 255));
        // The 4-byte message sits just before the digest, at indices 219 to 222.
        assertArrayEquals(shortMessage, Arrays.copyOfRange(recovered, 256 - 33 - shortMessage.length, 256 - 33));
        assertEquals((byte) 0xBC, recovered[255]);
        assertThrows(SmartCardException.class, () -> new Iso9796_2_SC1("SHA256withRSA", 100).getSignatureInput(shortMessage));
    }

    @Test
    void ecdsaSignatureVerifiesWithTheJdk() throws Exception {
        AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
        ap.init(new ECGenParameterSpec("secp256r1"));
        // The DER encoding of the named curve, the form CKA_EC_PARAMS takes.
        byte[] curve = ap.getEncoded();
        // CKA_TOKEN false makes these session keys, so nothing stays on the token.
        long[] keys = p11.C_GenerateKeyPair(session, new CK_MECHANISM(CKM_EC_KEY_PAIR_GEN),
                new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(CKA_TOKEN, false), new CK_ATTRIBUTE(CKA_EC_PARAMS, curve), new CK_ATTRIBUTE(CKA_VERIFY, true)},
                new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(CKA_TOKEN, false), new CK_ATTRIBUTE(CKA_SIGN, true)});
        CK_ATTRIBUTE[] point = {new CK_ATTRIBUTE(CKA_EC_POINT)};
        p11.C_GetAttributeValue(session, keys[0], point);
        // CKA_EC_POINT is an octet string: tag 0x04, length 65, then the 65-byte point 04‖X‖Y;
        // bytes 2 to 66 are the point.
        byte[] q = Arrays.copyOfRange(point[0].getByteArray(), 2, 67); // DER OCTET STRING of 04 X Y
        // After the 04 prefix, X is bytes 1 to 32 of the point and Y bytes 33 to 64.
        PublicKey ecPublic = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(
                new ECPoint(new BigInteger(1, Arrays.copyOfRange(q, 1, 33)), new BigInteger(1, Arrays.copyOfRange(q, 33, 65))),
                ap.getParameterSpec(ECParameterSpec.class)));

        byte[] signature = sign(new ECDSA_SS(Algorithms.SIGNATURE_ECDSA_SHA256, mechanisms), keys[1], message);
        // P1363 format expects the plain r‖s pair that PKCS#11 ECDSA returns, not DER.
        Signature jdk = Signature.getInstance("SHA256withECDSAinP1363Format");
        jdk.initVerify(ecPublic);
        jdk.update(message);
        assertTrue(jdk.verify(signature));
        // With only CKM_RSA_PKCS offered, no ECDSA mechanism is available and getMechanism throws.
        assertThrows(SmartCardException.class, () -> new ECDSA_SS(Algorithms.SIGNATURE_ECDSA_SHA256, new long[]{CKM_RSA_PKCS}).getMechanism());
    }

    @Test
    void encryptionSchemesFromTheFactoryDecryptWhatTheJdkEncrypted() throws Exception {
        byte[] secret = "gizli anahtar".getBytes();
        // PKCS#1 v1.5
        Cipher pkcs1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        pkcs1.init(Cipher.ENCRYPT_MODE, rsaPublic);
        // The lambdas supply the slot's mechanism list and the value 2048, the modulus size of the
        // shared key.
        IEncryptionScheme v15 = EncryptionSchemeFactory.getEncryptionScheme(false, Algorithms.CIPHER_RSA_PKCS1, null, s -> mechanisms, slot, () -> 2048);
        assertArrayEquals(secret, decrypt(v15, pkcs1.doFinal(secret)));
        // OAEP through the scheme's mechanism for a digest (SoftHSM decrypts OAEP over SHA-1)
        Cipher oaep = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        oaep.init(Cipher.ENCRYPT_MODE, rsaPublic);
        byte[] cipherText = oaep.doFinal(secret);
        // Decrypts directly rather than through decrypt(), using only the scheme's static
        // mechanism.
        p11.C_DecryptInit(session, RSAOAEP_ES.getMechanism(DigestAlg.SHA1), rsaPrivate);
        byte[] out = new byte[256];
        assertArrayEquals(secret, Arrays.copyOf(out, p11.C_Decrypt(session, 0, cipherText, 0, cipherText.length, 0, out, 0, out.length)));

        // parameters of another kind than OAEP's are refused
        assertThrows(SmartCardException.class, () -> EncryptionSchemeFactory.getEncryptionScheme(true, "RSA/ECB/OAEPPadding",
                new PSSParameterSpec(32), s -> mechanisms, slot, () -> 2048));
    }

    @Test
    void rsaPrimitivesMatchModularExponentiation() {
        // The message as a positive integer; 18 bytes is far below the modulus, so no reduction
        // takes place.
        BigInteger m = new BigInteger(1, message);
        BigInteger c = RSA.encrypt(rsaPublic, m);
        assertEquals(m.modPow(rsaPublic.getPublicExponent(), rsaPublic.getModulus()), c);
        // verify is the same public-exponent operation, so it gives the same value as encrypt.
        assertEquals(c, RSA.verify(rsaPublic, m));
        // 258 = 0x0102, left-padded with zeros to 4 bytes.
        assertArrayEquals(new byte[]{0, 0, 1, 2}, RSA.I2OSP(BigInteger.valueOf(258), 4));
    }
}
