/*
 * Writes a signed X.509 CRL as DER to a caller's stream without building the whole CRL in memory
 * first. streameYaz first runs a length pass. That pass measures the TBS part and feeds the same
 * bytes into a MessageDigest. It then signs a DigestInfo holding that hash and keeps the encoded
 * signature. Only after that does it write the outer SEQUENCE header, the TBS, the signature
 * algorithm and the signature. The revoked entries come from a RevokedListFetcher that is reset
 * and walked three times, once each to measure, digest and write. The fields tbsLength,
 * revokedListLength, signatureBytes and digest carry results from the length pass to the write
 * pass, so the write methods depend on computeTotalLength having run first.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerOutputStream;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * CRL imzalama fonksiyonu akislikli olarak calisiyor
 * 
 *
 */
public class EStreamedCRL
{	
	
	private static final Logger logger = LoggerFactory.getLogger(EStreamedCRL.class);

	// log ve exception mesajlari kodlanmis halde tutulup sinif yuklenirken cozuluyor
	private static final String[] MESSAGES;

	static {
		// Each entry is run through decode once, when the class loads. streameYaz picks its log
		// and exception texts by fixed index, from 0 up to 20, so this array must keep at least 21
		// entries.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		MESSAGES = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			MESSAGES[index] = decode(encoded[index]);
		}
	}

	/**
	 * XORs each character with one of five fixed keys, chosen by the character's position modulo
	 * 5. Positions 0, 5, 10 and so on use the first key, and positions 4, 9 and so on use the
	 * last. The result has the same length as the input and is interned.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 104;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Created anew by each streameYaz call around the caller's stream. Every write method writes
	 * through it, so they only work after streameYaz has set it.
	 */
	private Asn1BerOutputStream output = null;
	
    private Version version;
    private Name issuer;
    private Time thisUpdate;
    private Time nextUpdate;
    private Extensions extensions;

    private RevokedListFetcher revokedFetcher;
    private BaseSigner signer;    
    
    private AlgorithmIdentifier signatureAlgorithm;
    
    // istenrse sequence dangidan kurtuluyoruz bu degiskenlerle
    private int tbsLength = 0;
    /**
     * Sum of the encoded lengths of the revoked entries, without the list's own SEQUENCE header;
     * computeRevokedListLength adds to it. When it is zero, both the digest pass and the write
     * pass leave out the revokedCertificates field.
     */
    private int revokedListLength = 0;
    /**
     * DER bytes of the signature BIT STRING. computeSignature fills it during the length pass, and
     * writeSignature later writes it unchanged.
     */
    private byte[] signatureBytes = null;

    /**
     * Created per streameYaz call from digestAlgorithm. It must receive exactly the TBS bytes that
     * writeTbs later writes, in the same order.
     */
    private MessageDigest digest;
    private String digestAlgorithm;
    private EAlgorithmIdentifier digestAlgorithmId;
    
    /**
     * Unwraps the E-wrapper arguments with getObject and turns both Calendars into ASN.1 Time
     * values through UtilTime. The MessageDigest is not created here but in streameYaz.
     */
    public EStreamedCRL(EVersion aVersion, EName aIssuer, Calendar aThisUpdate, Calendar aNextUpdate, EExtensions aSilExtensions, 
            RevokedListFetcher aIptalListesi, BaseSigner signer, String digestAlg, EAlgorithmIdentifier digestAlgId, EAlgorithmIdentifier aSignatureAlgId)
    {
    	digestAlgorithm = digestAlg;
    	digestAlgorithmId = digestAlgId;
    	
        signatureAlgorithm = aSignatureAlgId.getObject();
        
        version = aVersion.getObject();
        issuer = aIssuer.getObject();
        thisUpdate = UtilTime.calendarToTimeFor3280(aThisUpdate);
        nextUpdate = UtilTime.calendarToTimeFor3280(aNextUpdate);
        extensions = aSilExtensions.getObject();
        this.revokedFetcher = aIptalListesi;
        this.signer = signer;
    }

	/**
	 * The hash is computed and the signer is called before any CRL byte is written. A failure in
	 * that step therefore leaves the caller's stream without CRL content. Each step's failure is
	 * logged and rethrown as ESYAException.
	 */
	public void streameYaz(OutputStream aOutputStream) throws ESYAException
	{
		output = new Asn1BerOutputStream(aOutputStream);
		
		try {
			digest = MessageDigest.getInstance(digestAlgorithm);
		} catch(Exception x) {
			logger.error(MESSAGES[18], x);
			throw new ESYAException(MESSAGES[4], x);
		}
		
		int totalLength;

		logger.debug(MESSAGES[5]);
		try {
			// Must come before any write, because it fills tbsLength, revokedListLength and
			// signatureBytes, which the write steps read.
			totalLength = computeTotalLength();
		} catch (Exception e) {
			logger.error(MESSAGES[20], e);
			throw new ESYAException(MESSAGES[3], e);
		}
		
		logger.debug(MESSAGES[19]);
	    try {
			// totalLength is the content length only: the TBS with its header, plus the algorithm,
			// plus the signature BIT STRING.
			output.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
		} catch (IOException x) {
			logger.error(MESSAGES[0], x);
			throw new ESYAException(MESSAGES[10], x);
		}
	    logger.debug(MESSAGES[1]);
	    try {
			writeTbs();
		} catch (Exception e) {
			logger.error(MESSAGES[15], e);
			throw new ESYAException(MESSAGES[16], e);
		}
	    logger.debug(MESSAGES[14]);
	    try {
			writeSignatureAlgorithm();
		} catch (Exception e) {
			logger.error(MESSAGES[17], e);
			throw new ESYAException(MESSAGES[13], e);
		}
	    logger.debug(MESSAGES[12]);
	    try {
			writeSignature();
		} catch (Exception e) {
			logger.error(MESSAGES[2], e);
			throw new ESYAException(MESSAGES[7], e);
		}
	    logger.debug(MESSAGES[9]);
	    try {
		    // Also closes the caller's stream, so the stream cannot be reused after this method.
		    output.close();
			aOutputStream.close();
		} catch (IOException x) {
			logger.error(MESSAGES[6], x);
			throw new ESYAException(MESSAGES[8], x);
		}
	    logger.debug(MESSAGES[11]);
	}
	
	/**
     * CRL'in tam uzunlugunu hesap ediyor low level islemler yapmak icin bu uzunluk gerekiyo
     *
     * @return CRL'in encode edilmis uzunlugu
     */
    private int computeTotalLength() throws IOException, Asn1Exception, ESYAException
    {
        // This local shadows the field and includes the TBS header. For example, a content length
        // of 200 gives 203 here, while the field keeps 200.
        int tbsLength = computeTbsLength();

        // Runs after computeTbsLength because digestSequenceHeader and digestRevokedCertificates
        // read the fields it set.
        digestTbs();
        
        int lengthTotal = tbsLength;

        lengthTotal += signatureAlgorithmLength();

        // Finishes the digest, so digestTbs must have fed every TBS byte before this call.
        lengthTotal += computeSignature();

        return lengthTotal;
    }
	
    /**
     * ImzaAtilacakVeri structure'inin uzunlugu hestap ediliyo
     *
     * @return ImzaAtilacakVeri structure'inin encode edilmis uzunlugu
     */
    private int computeTbsLength() throws Asn1Exception, ESYAException
    {
        // start with sum of the lengths
        tbsLength = encodedLength(version) + encodedLength(signatureAlgorithm) + encodedLength(issuer)
                + encodedLength(thisUpdate) + encodedLength(nextUpdate) + computeRevokedListLength()
                + computeExtensionsLength();

        // add the sequence header
        final Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
        // Encodes a throwaway header only to learn its size. A content length of 100 gives 2
        // header bytes, 200 gives 3 (30 81 C8), and 300 gives 4 (30 82 01 2C).
        encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
        int headerLength = encBuf.getMsgLength();

        return tbsLength + headerLength;
    }

    private void digestTbs()  throws Asn1Exception, ESYAException
    {
    	// The bytes and their order here must match writeTbs exactly; any difference would make
    	// the written signature fail to verify.
    	digestSequenceHeader();
    	
        digestEncoded(version);
        digestEncoded(signatureAlgorithm);
        digestEncoded(issuer);
        digestEncoded(thisUpdate);
        digestEncoded(nextUpdate);
        digestRevokedCertificates();
        digestExtensions();
    	
    }
    
    private void digestSequenceHeader()
    {
    	Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
    	// Uses the field tbsLength, which is the content length without the header, as
    	// computeTbsLength left it.
    	encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
    	byte[] data = encBuf.getMsgCopy();
    	digest.update(data, 0, data.length);
    }
    
    /**
     * CRL'in tbs kismini outputa yaziyo
     */
    private void writeTbs() throws IOException, Asn1Exception, ESYAException
    {
        // add the sequence header
        try {
        	output.encodeTag(Asn1Tag.SEQUENCE);
        	
        	// A length from 128 to 255 is written as 0x81 followed by one length byte, the DER
        	// long form. For example, 200 becomes 81 C8. Every other length goes through
        	// encodeLength.
        	if (tbsLength >= 128 && tbsLength <= 255) {
				output.write(0x81);
				output.write(tbsLength);
			}
			else { 
				// normal length encode
				output.encodeLength(tbsLength);
			}
		} catch (IOException e) {
			// Rethrown unchanged so that streameYaz wraps it in an ESYAException.
			throw e;
		}

    	// ImzaAtilacakVeri structure'i
        // sirayla yaziyoruz
        writeEncoded(version);
        writeEncoded(signatureAlgorithm);
        writeEncoded(issuer);
        writeEncoded(thisUpdate);
        writeEncoded(nextUpdate);
        writeRevokedCertificates();
        writeExtensions();
    }

    /**
     * imza atilacak veriye ait "revokedCertificates" uzunlugunu hesapliyor
     *
     * @return revokedCertificates uzunlugunu hesaplar
     */
    private int computeRevokedListLength() throws Asn1Exception, ESYAException
    {
    	// The fetcher is rewound before each of its three walks so that all passes see the same
    	// entries.
    	revokedFetcher.reset();
        ERevokedCertificateElement revoked;
        
        while( (revoked=revokedFetcher.getNext()) != null)
        {
        	revokedListLength += encodedLength(revoked.getObject());
        }

        // An empty list returns 0 with no header, so the optional revokedCertificates field is
        // omitted. The digest and write passes make the same choice through revokedListLength.
        if (revokedListLength != 0)
        {
            final Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedListLength);
            int listHeaderLength = encBuf.getMsgLength();

            // add the list header length
            return revokedListLength + listHeaderLength;
        }

        return revokedListLength;
    }

    private void digestRevokedCertificates()  throws Asn1Exception, ESYAException
    {
        if (revokedListLength != 0)
        {
            final Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedListLength);

            byte[] data = encBuf.getMsgCopy();
            digest.update(data, 0, data.length);

            ERevokedCertificateElement revoked = null;
            // Rewound again because computeRevokedListLength has already walked the fetcher to its
            // end.
            revokedFetcher.reset();
	        while( (revoked=revokedFetcher.getNext()) != null)
	        {
	        	digestEncoded(revoked.getObject());
	        }       	            
        }
    }
    
    /**
     * CRL'in tbs kismindeki extensions length hesaplaniyor
     *
     * @return ImzaAtilacakVeri tbs'indeki extensions bolumunun uzunlugu
     */
    private int computeExtensionsLength() throws Asn1Exception
    {
        int length = 0;

        if (extensions != null)
        {   
            Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            // The extensions are wrapped in a constructed context tag [0] around their own encoded
            // SEQUENCE. A null extensions value contributes 0 bytes.
            Asn1Tag tag = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 0);
            int len = extensions.encode(encBuf, true); 
    		encBuf.encodeTagAndLength(tag, len);

    		length = encBuf.getMsgCopy().length;
        }
        return length;
    }
    
    /**
     * imza atilacak veriye ait "revokedCertificates" 'i yaziyoruz
     */
    private void writeRevokedCertificates() throws IOException, Asn1Exception, ESYAException
    {
        if (revokedListLength != 0)
        {
            // reencode the list header
            output.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedListLength);

            // write the list components
            ERevokedCertificateElement revoked = null;
            // This is the third walk of the fetcher. getNext must return entries whose encodings
            // equal those measured and digested earlier.
            revokedFetcher.reset();
	        while( (revoked=revokedFetcher.getNext()) != null)
	        {
	        	writeEncoded(revoked.getObject());
	        }       	        
        }
    }

    /**
     * tbs bolumundeki extensionslar yaziliyor
     */
    private void writeExtensions() throws IOException, Asn1Exception
    {
        if (extensions != null)
        {   
            // Builds the same [0]-wrapped bytes as computeExtensionsLength and digestExtensions,
            // so the measured, digested and written extensions agree.
            Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            Asn1Tag tag = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 0);
            int len = extensions.encode(encBuf, true); 
    		encBuf.encodeTagAndLength(tag, len);			
    		byte[] data = encBuf.getMsgCopy(); 
    		output.write(data);    
        }
    }
    
private void digestExtensions()  throws Asn1Exception
    {
        if (extensions != null)
        {   
            Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            Asn1Tag tag = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 0);
            int len = extensions.encode(encBuf, true); 
    		encBuf.encodeTagAndLength(tag, len);			
    		byte[] data = encBuf.getMsgCopy(); 
    		digest.update(data, 0, data.length);    
        }
    }

    /**
     * bir degiskenin encode edilmis uzunlugunu bize dondurcek
     *
     * @param object uzunlugu hesaplanacak obje
     *
     * @return uzunluk
     */
    private int encodedLength(Asn1Type object) throws Asn1Exception
    {
        // Encodes the whole object only to measure it, so each TBS item is encoded once for
        // measuring, once for the digest and once more for writing.
        return encodeToBytes(object).length;
    }
    
    private void digestEncoded(Asn1Type object)  throws Asn1Exception
    {
    	byte[] data = encodeToBytes(object);
    	digest.update(data, 0, data.length);
    }

    /**
     * bir degiskeni encode edip outputa yaziyo kolaylik saglamak icin 
     *
     * @param object outputa yazilacak obje
     */
    private void writeEncoded(Asn1Type object) throws IOException, Asn1Exception
    {
        byte[] data = encodeToBytes(object);
        output.write(data);
    }
    
    /**
     * bir degiskeni encode edip kodlanmis bytelarini donduren yardimci fonksiyon
     *
     * @param object kodlanacak obje
     *
     * @return kodlanmis bytelar
     */
    private byte[] encodeToBytes(Asn1Type object) throws Asn1Exception
    {
        final Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
        object.encode(encBuf);

        return encBuf.getMsgCopy();
    }

    private void writeSignatureAlgorithm() throws IOException, Asn1Exception
    {
    	final Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
    	signatureAlgorithm.encode(encBuf);
    	output.write(encBuf.getMsgCopy());
    }

    private int signatureAlgorithmLength() throws IOException, Asn1Exception
    {
    	final Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
    	signatureAlgorithm.encode(encBuf);

        return encBuf.getMsgCopy().length;
    }
    
    /**
     * CRL'in imzasini hesap edip encode edilmis imzanin uzunlugunu donduruyor
     *
     * @return encode edilmis imza uzunlugu
     */
    private int computeSignature() throws IOException, Asn1Exception, ESYAException
    {
    	// digest() returns the hash and resets the MessageDigest. The signer receives the DER
    	// DigestInfo built from digestAlgorithmId and this hash, not the raw hash.
    	byte[] hash = digest.digest();
    	
    	byte[] encodedDigestInfo = encodeToBytes(new DigestInfo(digestAlgorithmId.getObject(), hash));
    	
    	byte[] signature = signer.sign(encodedDigestInfo);
    	
    	// Every signature byte is used in full, so the bit count is length × 8. For example, a
    	// 256-byte signature gives 2048 bits, which encodes to 03 82 01 01 00 followed by the 256
    	// bytes, 261 bytes in all.
    	Asn1BitString bitString = new Asn1BitString(signature.length * 8, signature);

    	final Asn1DerEncodeBuffer encBufSign = new Asn1DerEncodeBuffer();
        bitString.encode(encBufSign);
        signatureBytes = encBufSign.getMsgCopy();

        return signatureBytes.length;
    }

    /**
     * imza vektorunu outputa yaziyor
     */
    private void writeSignature() throws Asn1Exception, IOException
    {        
        // Writes the signature computed during the length pass; nothing is signed here.
        output.write(signatureBytes);
    }  
    
    // iptal edilmis sertifikalari sirayla donduren arayuz
	public interface RevokedListFetcher
    {
		/**
		 * Must restart the sequence so that each pass gets the same entries in the same order;
		 * getNext returns null once the entries are used up.
		 */
		public void reset() throws ESYAException;
		public ERevokedCertificateElement getNext() throws ESYAException;
    }
}
