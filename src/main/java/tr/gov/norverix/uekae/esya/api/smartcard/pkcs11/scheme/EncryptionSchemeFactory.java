/*
 * Chooses an encryption scheme for an RSA algorithm name. The PKCS#1 cipher name gets a bare
 * RSAPKCS_ES. Names containing names[0] get an RSAOAEP_ES built from the key finder's key length,
 * OAEP parameters and the slot's mechanism list, and that scheme is initialised with the
 * encryption flag. Every other name ends in a SmartCardException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class EncryptionSchemeFactory
{
	public static IEncryptionScheme getEncryptionScheme(boolean aIsEncryption,String aAlgorithm, AlgorithmParameterSpec aParams, ISmartCard aSC, long aSlotID, KeyFinder aKeyFinder)
			throws SmartCardException, PKCS11Exception
	{
		// The exact-name test runs first, so the PKCS#1 name never reaches the substring test
		// below. This scheme is returned without init and without asking the card or the key
		// finder anything.
		if (aAlgorithm.equals(Algorithms.CIPHER_RSA_PKCS1))
		{
			return new RSAPKCS_ES();
		}
		else if (aAlgorithm.contains(names[0]))
		{
			// get key length, parameters and supported mechanism list
			int nbits = aKeyFinder.getKeyLenght();
			// A null spec becomes OAEPParameterSpec.DEFAULT; a spec of any other type is refused
			// rather than ignored.
			OAEPParameterSpec params = null;
			if (aParams == null)
			{
				params = OAEPParameterSpec.DEFAULT;
			}
			else if (aParams instanceof OAEPParameterSpec)
			{
				params = (OAEPParameterSpec) aParams;
			}
			else
			{
				throw new SmartCardException(names[1]);
			}
			// Read from the card for aSlotID and handed to the scheme with params and nbits; a
			// PKCS11Exception from this call propagates to the caller.
			long[] mechanismList = aSC.getMechanismList(aSlotID);
			RSAOAEP_ES scheme = new RSAOAEP_ES(params, nbits, mechanismList);
			// Unlike the PKCS#1 scheme, the OAEP scheme receives aIsEncryption through init before
			// it is returned.
			scheme.init(aIsEncryption);
			return scheme;
		}

		// Reached for every name that passes neither test; the name is appended to the error text.
		throw new SmartCardException(names[2] + aAlgorithm);
	}

   // strings
   private static final String[] names;
   static {
      // Fills the three names entries used above. Each pass through decode stores one string at
      // slot __skey, in the order 0, 1, 2, and the final pass assigns the array to names.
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
                        names=__s;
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
               case 0: __chkey ^= 20; break;
               case 1: __chkey ^= 95; break;
               case 2: __chkey ^= 56; break;
               case 3: __chkey ^= 100; break;
                    default: __chkey ^= 64;;
            }
            __charray[__i++]=(char)__chkey;
            if (__i>=__len) __impos = 0;
         }
      }
   }

}
