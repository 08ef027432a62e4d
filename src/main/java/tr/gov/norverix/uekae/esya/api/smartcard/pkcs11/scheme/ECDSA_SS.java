/*
 * Prepares ECDSA signing on a PKCS#11 token. getMechanism maps the signature algorithm name to a
 * mechanism from the slot's supported list, and getSignatureInput uses that choice to decide
 * whether the message goes to the token as is or is first hashed on the host. Hashing happens on
 * the token only when CKM_ECDSA_SHA1 itself is chosen. For raw CKM_ECDSA with a named digest, the
 * host computes the hash. signingAlg and mechanismList are set once in the constructor and read by
 * both methods.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class ECDSA_SS implements ISignatureScheme
{


	String signingAlg;
	/**
	 * Mechanism codes the slot offers; getMechanism checks each candidate against this list and
	 * prints the whole list in its error texts.
	 */
	long[] mechanismList;
	boolean isSigning;

	public ECDSA_SS(String aSigningAlg,long[] aMechanismList)
	{
		signingAlg = aSigningAlg;
		mechanismList = aMechanismList;
	}

	public CK_MECHANISM getMechanism()
			throws SmartCardException
	{
		// Starts at mechanism 0, but every branch below either replaces it or throws, so 0 is
		// never returned.
		CK_MECHANISM mechanism = new CK_MECHANISM(0L);

		// Hashing on the token is used for ECDSA-SHA1 only. If the slot lacks CKM_ECDSA_SHA1, the
		// next branch falls back to raw CKM_ECDSA, and getSignatureInput then hashes on the host
		// with the digest of the signature algorithm.
		if(signingAlg.equals(Algorithms.SIGNATURE_ECDSA_SHA1) &&  SmartOp._in(PKCS11Constants.CKM_ECDSA_SHA1,mechanismList))
		{
			mechanism.mechanism = PKCS11Constants.CKM_ECDSA_SHA1;
		}
		else if(signingAlg.equals(Algorithms.SIGNATURE_ECDSA) || signingAlg.equals(Algorithms.SIGNATURE_ECDSA_SHA1))
		{
			// Plain ECDSA and the ECDSA-SHA1 fallback both need raw CKM_ECDSA; without it no
			// mechanism fits, and the call fails with the offered codes in the message.
			if( SmartOp._in(PKCS11Constants.CKM_ECDSA, mechanismList) )
			{
				mechanism.mechanism = PKCS11Constants.CKM_ECDSA;
			}
			else
			{
				throw new SmartCardException(messages[1] + signingAlg +
						messages[0] + Arrays.toString(mechanismList));
			}
		}
		else if(signingAlg.equals(Algorithms.SIGNATURE_ECDSA_SHA224) ||
				signingAlg.equals(Algorithms.SIGNATURE_ECDSA_SHA256) ||
				signingAlg.equals(Algorithms.SIGNATURE_ECDSA_SHA384) ||
				signingAlg.equals(Algorithms.SIGNATURE_ECDSA_SHA512))
		{
			// The SHA-2 variants never hash on the token here; they always use raw CKM_ECDSA, so
			// getSignatureInput computes their digest on the host.
			if( SmartOp._in(PKCS11Constants.CKM_ECDSA, mechanismList))
			{
				mechanism.mechanism = PKCS11Constants.CKM_ECDSA;
			}
			else
			{
				throw new SmartCardException(messages[1] + signingAlg +
						messages[0] + Arrays.toString(mechanismList));
			}
		}
		else
		{
			// Any other algorithm name is refused, even when the slot supports ECDSA.
			throw new SmartCardException(messages[1] + signingAlg +
					messages[0] + Arrays.toString(mechanismList));
		}

		return mechanism;
	}

	public byte[] getSignatureInput(byte[] aMessage)
	throws SmartCardException
	{
		// getMechanism runs again on every call, so an unsupported algorithm or missing mechanism
		// surfaces here as the same SmartCardException.
		CK_MECHANISM mechanism = this.getMechanism();

		// CKM_ECDSA_SHA1 hashes inside the token, so the raw message is passed on.
		if ( mechanism.mechanism == PKCS11Constants.CKM_ECDSA_SHA1 ) {
			return aMessage;
		} else if ( signingAlg.equals(Algorithms.SIGNATURE_ECDSA) ) {
			return aMessage; //input is expected to be a hash value already
		} else { //get hash value of the message first by the parameters found within signature algorithm
			try
			{
				// Raw CKM_ECDSA signs whatever bytes it receives, so the digest is computed here.
				// A failed lookup of the digest name and a digest that no provider offers both
				// become SmartCardException.
				String lDigestAlgOfSignatureAlg = Algorithms.getDigestAlgOfSignatureAlg(signingAlg);
				return MessageDigest.getInstance(lDigestAlgOfSignatureAlg).digest(aMessage);
			}
			catch (NoSuchAlgorithmException e)
			{
				throw new SmartCardException(messages[2], e);
			} catch (ESYAException ex) {
                            throw new SmartCardException(ex);
                        }
		}

	}

	public void init(boolean aIsSigning)
	{
		// Only records the flag; no other state is touched.
		isSigning = aIsSigning;
	}
	
	// strings
	   private static final String[] messages;
	   static {
	      // Builds the three messages entries used in the exception texts above. Each pass through
	      // decode turns __sarray into a string, stores it at slot __skey and moves to the next
	      // slot (0, then 1, then 2). The last pass assigns the filled array to messages.
	      String[] __s = new String[3];
	      int __skey = 0;
	      int __sval = -1;
	      String __sarray="";
	      decode:
	      while (true) {
	         char[] __charray = __sarray.toCharArray();
	         int __chkey;
	         for (int __i = 0, __len = __charray.length, __impos = __len <= 1 ? 0 : 1; ;) {
	            if (__impos == 0) {
	               if (__len <= __i) {
	                  String __s_ = new String(__charray).intern();
	                  switch (__sval) {
	                     case 0:
	                        __s[__skey]=__s_;
	                        __skey=2;
	                        __sval=1;
	                        __sarray="";
	                        continue decode;
	                     case 1:
	                        __s[__skey]=__s_;
	                        messages=__s;
	                        break decode;
	                     default:
	                        __s[__skey]=__s_;
	                        __skey=1;
	                        __sval=0;
	                        __sarray="";
	                        continue decode;
	                  }
	               }
	               __impos = 1;
	            }
	            __chkey = __charray[__i];
	            switch (__i%5) {
	               case 0: __chkey ^= 107; break;
	               case 1: __chkey ^= 68; break;
	               case 2: __chkey ^= 109; break;
	               case 3: __chkey ^= 126; break;
	                    default: __chkey ^= 90;;
	            }
	            __charray[__i++]=(char)__chkey;
	            if (__i>=__len) __impos = 0;
	         }
	      }
	   }
}
