/*
 * Holds static RSA public-key helpers. verify and encrypt both raise an integer to the public
 * exponent modulo the modulus through modExp, and differ only in the message of the exception they
 * rethrow. I2OSP turns an integer into a big-endian byte string of a fixed length. The private
 * constructor keeps the class from being instantiated.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSA
{
	protected static Logger logger = LoggerFactory.getLogger(RSA.class);

	private final static BigInteger zero = BigInteger.ZERO;

	private final static BigInteger one = BigInteger.ONE;

	private RSA()
	{
        /* empty constructor */
	}

	/**
	 * The cast requires an RSAPublicKey, otherwise a ClassCastException escapes unwrapped. An
	 * input outside 0..n-1 is rethrown with messages[2] and the original exception as cause.
	 */
	public static final BigInteger verify(PublicKey key, BigInteger input)
	{
		try
		{
			return modExp((RSAPublicKey) key, input);
		}
		catch (IllegalArgumentException e)
		{
			throw new IllegalArgumentException(messages[2], e);
		}
	}

	/**
	 * Same computation as verify; only the wrapping message, messages[0], differs.
	 */
	public static final BigInteger encrypt(PublicKey key, BigInteger message)
	{
		try
		{
			return modExp((RSAPublicKey) key, message);
		}
		catch (IllegalArgumentException e)
		{
			throw new IllegalArgumentException(messages[0], e);
		}
	}
	
	/**
	 * I2OSP conversion primitive.
	 * 
	 * @param x
	 *            Integer to convert.
	 * @param xLen
	 *            Length of the resulting octet string.
	 * @return Octet string of length xLen.
	 */
	public static final byte[] I2OSP(BigInteger x, int xLen)
	{
            boolean flowFlag = MGF1.flowFlag;
	    // toByteArray is big-endian two's complement and may carry an extra leading zero byte for
	    // the sign; for example, 255 gives {0x00, 0xFF}.
	    byte[] bytes = x.toByteArray();
	    // Short arrays are left-padded with zeros; for example, 255 with xLen 4 becomes {0, 0, 0,
	    // 0xFF}.
	    if (bytes.length < xLen)
	    {
		    byte[] tmp = new byte[xLen];
		    System.arraycopy(bytes,0,tmp,xLen-bytes.length,bytes.length);
		    bytes = tmp;
            }

		    // After padding the length equals xLen, so padded and exact-size arrays both return
		    // here.
		    if (bytes.length <= xLen)
		    {
			    return bytes;
		    }

		    // Longer arrays carry start surplus leading bytes; for example, 255 with xLen 1 gives
		    // start 1.
		    int start = bytes.length - xLen;

		    for (int i = 0; i<start; i++)
		    {
			    // Surplus bytes must be zero; a nonzero one means x needs more than xLen bytes,
			    // and messages[1] is thrown.
			    if (bytes[i]==0)
				    {
				    // ignore
				    }
                    
			    else
			    {
				    throw new IllegalArgumentException(messages[1]);
			    }

                             if (flowFlag) break;
            }

		    // Keeps the last xLen bytes, so 255 with xLen 1 returns {0xFF}.
		    byte[] tmp = new byte[xLen];
		    System.arraycopy(bytes,start,tmp,0,xLen);
		    return tmp;

	}
	
	/**
	 * Performs RSA's core operation on given RSA public key, input message
	 * block.
	 * 
	 * @param pkey
	 *            RSA public key.
	 * @param m
	 *            Input message block.
	 * @return Transformed message block.
	 */
	private static final BigInteger modExp(RSAPublicKey pkey, BigInteger m)
	{
		BigInteger modulo = pkey.getModulus();
		// Inputs must lie in 0..n-1. The bare IllegalArgumentException thrown here is wrapped by
		// verify or encrypt with their own text.
		if (m.compareTo(zero) < 0 || m.compareTo(modulo.subtract(one)) > 0)
			throw new IllegalArgumentException();
		return m.modPow(pkey.getPublicExponent(), modulo);
	}
	
	
	
	// strings
	   private static final String[] messages;
	   static {
	      // Fills the three messages entries used above. Each pass through decode stores one
	      // string at slot __skey, in the order 0, 1, 2, and the final pass assigns the array to
	      // messages.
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
	               case 0: __chkey ^= 43; break;
	               case 1: __chkey ^= 51; break;
	               case 2: __chkey ^= 4; break;
	               case 3: __chkey ^= 92; break;
	                    default: __chkey ^= 35;;
	            }
	            __charray[__i++]=(char)__chkey;
	            if (__i>=__len) __impos = 0;
	         }
	      }
	   }

}
