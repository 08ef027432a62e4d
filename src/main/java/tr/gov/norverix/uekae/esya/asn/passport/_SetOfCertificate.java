/*
 * Reads and writes a SET OF X.509 certificates held in a plain array. decode keeps decoding
 * certificates until the enclosing length is used up and then copies them into a new array. encode
 * DER-encodes each certificate on its own into a scratch buffer, sorts the resulting encodings,
 * and writes them into the caller's buffer, which puts the set in DER order. print prints each
 * element under its index, and elementNames supplies the event names used during decoding and
 * encoding.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class _SetOfCertificate extends Asn1Type {
	/**
	 * The no-argument constructor leaves this null; print tolerates that, but encode reads
	 * elements.length, so it must be set before encoding.
	 */
	public Certificate[] elements;

	public _SetOfCertificate() {
		elements = null;
	}

	/**
	 * Creates an array of num null slots that the caller must fill before encode, which calls each
	 * element.
	 */
	public _SetOfCertificate(int num) {
		elements = new Certificate[num];
	}

	public _SetOfCertificate(Certificate[] values) {
		elements = values;
	}

	
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception,
			IOException
	{
		int flag = PassportCVCertificateBody.controlFlag;
		int seqLen = implicitLength;
		LinkedList vec = new LinkedList();
		// This stays 0 because each certificate is decoded with explicit set and reads its own tag
		// and length.
		int elementLength = 0;

		if (explicit)
			seqLen = matchTag(buffer, Asn1Tag.SET);
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, seqLen);
		// An empty set leaves the context expired at once, so no certificates are read and
		// elements becomes a zero-length array.
		for (int i = 0; !context.expired(); )
		{
			buffer.getContext().eventDispatcher.startElement(elementNames[0], i++);
			Certificate element = new Certificate();
			element.decode(buffer, true, elementLength);
			buffer.getContext().eventDispatcher.endElement(elementNames[1], i);
			vec.add(element);
			if (flag != 0)
				break;
		}

		elements = new Certificate[vec.size()];
		vec.toArray(elements);
	}

	// Stored strings are XOR-masked with a rotating five-value mask
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 34;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
				mask = 16;
				break;
			case 3:
				mask = 6;
				break;
			default:
				mask = 80;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] elementNames = new String[] { unmask(""), unmask(""),
			unmask(""), unmask(""),

	};

	static {
		setKey(CertificateKeyHolder.KEY);
	}

	
	@Override
	public int encode(Asn1BerEncodeBuffer asnbuffer, boolean explicit)
			throws Asn1Exception
	{
		int flag = PassportCVCertificateBody.controlFlag;
		int seqSize = 0;
		Asn1BerEncodeBuffer buffer = asnbuffer;

		// A separate DER buffer isolates each certificate's encoding; the caller's buffer is saved
		// in buffer and restored once every element is encoded.
		asnbuffer = new Asn1DerEncodeBuffer();

		Asn1OctetString[] insts = new Asn1OctetString[elements.length];

		for (int z = elements.length - 1; z >= 0; z--)
		{
			asnbuffer.getContext().eventDispatcher.startElement(elementNames[2] + z + "", -1);
			// seqSize is summed here from the individual encodings, so writing the sorted copies
			// later adds nothing to it.
			seqSize += elements[z].encode(asnbuffer, true);
			asnbuffer.getContext().eventDispatcher.endElement(elementNames[3] + z + "", -1);
			// The encoding is copied out before reset so the next element starts in an empty
			// scratch buffer.
			insts[z] = new Asn1OctetString(asnbuffer.getMsgCopy());
			asnbuffer.reset();
			if (flag != 0)
				break;
		}

		asnbuffer = buffer;

		// DER requires the parts of a SET OF to appear in ascending order of their encodings, so
		// the stored encodings are sorted rather than the certificates.
		Arrays.sort(insts);

		// The buffer fills from its end, so writing from the last index down leaves the smallest
		// encoding first; sorted A, B, C are written C, B, A and read as A, B, C, and explicit is
		// false so only the raw bytes are copied.
		for (int z = elements.length - 1; z >= 0; z--)
		{
			insts[z].encode(asnbuffer, false);
			if (flag != 0)
				break;
		}

		if (explicit)
		{
			seqSize += asnbuffer.encodeTagAndLength(Asn1Tag.SET, seqSize);
		}
		return seqSize;
	}

	
	@Override
	public void print(PrintStream out, String varName, int indent)
	{
		int flag = PassportCVCertificateBody.controlFlag;
		if (elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				// Each certificate is printed at the same indent as the set, under a name built
				// from varName and its index.
				String elName = varName + "" + i + "";
				elements[i].print(out, elName, indent);
				if (flag != 0)
					break;
			}
		}
	}

	
	private static final long serialVersionUID = 55L;

}
