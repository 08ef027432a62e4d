package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class RSAPSSSignature
{
	protected static Logger logger = LoggerFactory.getLogger(RSAPSSSignature.class);

	/**
	 * Verifies the {@code aHash} hash with the {@code aPublicKey}'s modulus and public exponent.
	 * 
	 * @param aSignature The signature in bytes form.
	 * @param aPublicKey The RSA public key.
	 * @param aHash The hash value of the needed signature.
	 * @param aDigester The digest function for RSA.
	 * @param aSlen Salt length.
	 * 
	 * @return
	 *    <ul>
	 *    	<li>true - if the hash matches with the given parameters.</li>
	 *    	<li>false - Otherwise.</li>
	 *    </ul>
	 * 
	 * @throws IllegalStateException If publicKey parameter is null.
	 */
	public boolean verifySignature(	byte [] aSignature, 
									PublicKey aPublicKey, 
									byte [] aHash, 
									MessageDigest aDigester, 
									int aSlen) throws IllegalStateException
	{
		// PublicKey is not initialized
		if (aPublicKey == null)
			throw new IllegalStateException();

		// Used getting the length of the modulus which used by RSA scheme.
		int nLen = ((RSAPublicKey)aPublicKey).getModulus().bitLength();
		
		// The octet length of the signature
		int sigLen = ((nLen + 7) / 8);

		//	Check length of aSignature
		if (aSignature.length != sigLen) {
			return false;
		}
		
		// RSA Signature verification stage. (Verification process part - 2.)
		BigInteger s = new BigInteger(1, aSignature), m = null;
		
		try {
			m = RSA.verify(aPublicKey, s);
		} catch (IllegalArgumentException e) {
			logger.warn(strings[0], e);
			return false;
		}

		// RSA decryption stage. (Verification process part - 3.)

		// emBits is one less than the modulus bit length.
		int emBits = nLen - 1;

		// The +7 is for ceiling the end result.
		int emLen = (emBits + 7) / 8;

		byte [] EM = m.toByteArray();

		// If the signature data's octet length is bigger than emLen (Octet length of the EM) it's verification is invalid.
		if (EM.length > emLen){
			return false;
		}

		byte [] tmp = EM;

		// If the length of the EM array is lower than the emLen, then a sized array needs to be created.
		// This step is for indiciating the correct octulet string's length to the PSS verification part.
		if (EM.length < emLen)
		{
			// We create a padded byte array for the EM (the RSA decoded message which contains mask DB, hash and a padding.)
			EM = new byte [emLen];

			// Right-align the decoded bytes in the padded array.
			System.arraycopy(tmp, 0, EM, emLen-tmp.length, tmp.length);
		}

		// The rest of the application needs to be done by the PSS logic. (Verification process part - 4.)
		RSAPSS pss = new RSAPSS();
		try {
			return pss.decode(aHash, EM, emBits, aSlen, aDigester);
		}catch(IllegalArgumentException e){
			logger.warn(strings[2], e);
			return false;
		}catch(SmartCardException e){
			logger.warn(strings[1], e);
			return false;
		}
	}

	private static final String[] strings;
	static {
		final String[] table = new String[3];
		final String[] encoded = { "", "", "" };
		for (int n = 0; n < encoded.length; n++)
		{
			char[] ca = encoded[n].toCharArray();
			// Each character is xored with a key that cycles every five positions.
			for (int j = 0; j < ca.length; j++)
			{
				int c;
				switch (j % 5)
				{
				case 0:
					c = 0x65;
					break;
				case 1:
					c = 0x16;
					break;
				case 2:
					c = 0x4b;
					break;
				case 3:
					c = 0x74;
					break;
				default:
					c = 0x3f;
					break;
				}
				ca[j] = (char) (ca[j] ^ c);
			}
			table[n] = new String(ca).intern();
		}
		strings = table;
	}
}
