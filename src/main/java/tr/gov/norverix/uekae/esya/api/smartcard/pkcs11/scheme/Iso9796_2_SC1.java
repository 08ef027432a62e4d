/*
 * Builds ISO/IEC 9796-2 scheme 1 signature blocks for a raw RSA operation on the token.
 * getMechanism asks for CKM_RSA_X_509, so getSignatureInput must produce the whole formatted block
 * itself. It hashes the message with the digest of the signature algorithm. It then lays out, from
 * right to left: a 0xbc trailer, the digest, as much of the message as fits, 0xbb padding ending
 * in 0xba, and a header byte. The header's mode bits are 0x40 when the whole message fits and 0x60
 * when only part does.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class Iso9796_2_SC1 implements ISignatureScheme
{


	String signatureAlg;
	long mechanismId;
	/**
	 * Block size in bytes, not bits; getSignatureInput accepts only multiples of 128.
	 */
	int keyLength;
	boolean isSigning;

	public Iso9796_2_SC1(String aSignatureAlg,int aKeyLength)
	{
		signatureAlg = aSignatureAlg;
		keyLength = aKeyLength;
	}

	public CK_MECHANISM getMechanism()
	{
		CK_MECHANISM mechanism = new CK_MECHANISM(0L);
		// Raw RSA adds no padding or hashing, which is why getSignatureInput returns a full block
		// of keyLength bytes.
		mechanism.mechanism = PKCS11Constants.CKM_RSA_X_509;
		return mechanism;
	}

	public byte[] getSignatureInput(byte[] aTobeSigned)
	throws SmartCardException, PKCS11Exception
	{
            int algorithmSpecificPaddingHeader;

            boolean flowFlag = MGF1.flowFlag;

            // check if key-length is valid

            int _nbytes = keyLength;

                // Only sizes divisible by 128 pass; for example, 128 and 256 are accepted and 200
                // throws.
                if (_nbytes % 128 != 0) { throw new SmartCardException(messages[3] + _nbytes + messages[2]); }

            // get digest of message

            String _name = null;
            // A signature algorithm without a known digest is reported as SmartCardException
            // before any hashing starts.
            try {
                _name = Algorithms.getDigestAlgOfSignatureAlg(signatureAlg);
            } catch (ESYAException ex) {
                throw new SmartCardException(messages[1], ex);
            }
            MessageDigest _digester;
            byte[] _digested;
            try { _digester = MessageDigest.getInstance(_name);
                  _digester.update(aTobeSigned);
                  _digested = _digester.digest();
            }
            catch (NoSuchAlgorithmException _ex)
            { throw new SmartCardException(messages[0], _ex); }

            // Zero-filled block of keyLength bytes. Fields are written from the right end
            // leftward, and pos marks the start of the field placed last.
            byte[] _hlp = new byte[_nbytes];
            int pos=0;

            // place digest of message followed by 1 byte trailer
            pos=_nbytes-_digester.getDigestLength()-1;
            System.arraycopy(_digested,0,_hlp,pos,_digested.length);
            // The trailer occupies the final byte, directly after the digest.
            _hlp[_hlp.length-1]=(byte)0xbc;

            // compute number of bits not embedded into the last residue block
            int nbits = 8 + (_digester.getDigestLength() + aTobeSigned.length) * 8 + 4 - _nbytes * 8;

            // Worked case one: a 128-byte block, 20-byte digest and 200-byte message give nbits =
            // 8 + 220*8 + 4 - 1024 = 748, so the message is split. Worked case two: a 256-byte
            // block, 32-byte digest and 10-byte message give -1700, so the whole message fits.
            if (nbits>0) 
            {
            	// only leading bytes of message fits into residue block
                    algorithmSpecificPaddingHeader=0x60;
                    // Keeps only the leading bytes that fit. In the 128/20/200 case, nbyte = 200 -
                    // 755/8 = 200 - 94 = 106 and pos moves from 107 to 1. The block is then one
                    // header byte, 106 message bytes, 20 digest bytes and the trailer.
                    int nbyte = aTobeSigned.length - (nbits + 7) / 8;
                    pos=(pos-nbyte);
                    System.arraycopy(aTobeSigned,0,_hlp,pos,nbyte);

                    if (flowFlag)
                    {
                        algorithmSpecificPaddingHeader=0x40;
                        pos=pos-aTobeSigned.length;
                        System.arraycopy(aTobeSigned,0,_hlp,pos,aTobeSigned.length);
                    }
	    }
            else
            {
            	// entire message fits into residue block
            	pos=pos-aTobeSigned.length;
            	// Full-recovery mode. In the 256/32/10 case, pos moves from 223 to 213.
            	algorithmSpecificPaddingHeader=0x40;
            	System.arraycopy(aTobeSigned,0,_hlp,pos,aTobeSigned.length);

            }
            // Padding is written only when at least one byte lies between the header at index 0
            // and the message. In the 128/20/200 case pos is 1, so this block is skipped.
            if (pos-1>0)
            {
            	// entirely pad residue block with bytes 0xbb
            	int padPos=pos-1;

                // Fills from just left of the message down to index 1; index 0 is kept for the
                // header.
                while (padPos!=0)
                {
                    _hlp[padPos]=(byte)0xbb;
                    padPos--;

                    if (flowFlag) break;
                }

                // last padding byte becomes 0xba
                _hlp[pos-1]=(byte)(_hlp[pos-1]^0x01);
                _hlp[0]=(byte)0x0b;
                // A padded block gets header 0x0b combined with the mode bits, for example 0x4b
                // for full recovery.
                _hlp[0]=(byte)(_hlp[0]|algorithmSpecificPaddingHeader);
                if (!flowFlag) return _hlp;
            }
            // no padding needed
            _hlp[0]=(byte)0x0a;
            // Without padding, the header is 0x0a plus the mode bits, for example 0x6a in the
            // 128/20/200 case.
            _hlp[0]=(byte)(_hlp[0]|algorithmSpecificPaddingHeader);
            return (_hlp);
            }

	public void init(boolean aIsSigning)
	{
		// Only records the flag.
		isSigning = aIsSigning;
	}
	
	// strings
	   private static final String[] messages;
	   static {
	      // Fills the four messages entries used above. Each pass through decode stores one string
	      // at slot __skey, in the order 0, 1, 2, 3, and the final pass assigns the array to
	      // messages.
	      String[] __s = new String[4];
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
	                        __skey=3;
	                        __sval=2;
	                        __sarray="";
	                        continue decode;
	                     case 2:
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
	               case 0: __chkey ^= 127; break;
	               case 1: __chkey ^= 45; break;
	               case 2: __chkey ^= 122; break;
	               case 3: __chkey ^= 60; break;
	                    default: __chkey ^= 67;;
	            }
	            __charray[__i++]=(char)__chkey;
	            if (__i>=__len) __impos = 0;
	         }
	      }
	   }
}
