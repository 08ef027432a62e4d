/*
 * Models a four-valued ASN.1 ENUMERATED (0 to 3) on the Asn1Enumerated runtime type. The four
 * instances are final and are created in the static initializer, after the label table is filled
 * and setKey(RuntimeKey.KEY) has run, so each accessor simply returns a stored object. valueOf and
 * the BER Decoder map an integer to one of those shared instances or throw
 * Asn1InvalidEnumException. encode applies the same range check before the runtime writes the
 * value.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg_cevapislemtipi extends Asn1Enumerated {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 55L;

	public static final int _SIFRECOZME = 0;
	public static final int _SLOTSECPAROLAGIR = 1;
	public static final int _MESAJGOSTER = 2;
	public static final int _ONAYISTE = 3;

	/**
	 * Final and assigned only in the static block, so it cannot be replaced once the class has
	 * initialized.
	 */
	protected static final ESYACAControlRepMsg_cevapislemtipi _sifrecozme;

	protected static final ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir;

	protected static final ESYACAControlRepMsg_cevapislemtipi _mesajGoster;

	protected static final ESYACAControlRepMsg_cevapislemtipi _onayIste;

	public static final Decoder DECODER = new Decoder();

	/**
	 * Protected, so callers use the four accessors or valueOf instead of constructing their own.
	 */
	protected ESYACAControlRepMsg_cevapislemtipi (int value_)
	{
		super(value_);
	}

	/**
	 * @return the _sifrecozme
	 */
	public static ESYACAControlRepMsg_cevapislemtipi sifrecozme()
	{
		// Returns the instance built in the static block; no lazy creation happens here.
		return _sifrecozme;
	}

	/**
	 * @return the _slotsecparolagir
	 */
	public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir()
	{
		return _slotsecparolagir;
	}

	/**
	 * @return the _mesajGoster
	 */
	public static ESYACAControlRepMsg_cevapislemtipi mesajGoster()
	{
		return _mesajGoster;
	}

	/**
	 * @return the _onayIste
	 */
	public static ESYACAControlRepMsg_cevapislemtipi onayIste()
	{
		return _onayIste;
	}

	/**
	 * Turns a raw integer into a shared instance; for example, 3 returns onayIste(), while 4 or
	 * any negative number reaches default and throws.
	 */
	public static ESYACAControlRepMsg_cevapislemtipi valueOf (int _value) throws Asn1InvalidEnumException
	{
		try
		{
			switch (_value)
			{
				case _SIFRECOZME:
				{
					return sifrecozme();
				}
				case _SLOTSECPAROLAGIR:
				{
					return slotsecparolagir();
				}
				case _MESAJGOSTER:
				{
					return mesajGoster();
				}
				case _ONAYISTE:
				{
					return onayIste();
				}
				default:
				{
					throw new Asn1InvalidEnumException(_value);
				}
			}
		}
		catch (Asn1InvalidEnumException ex)
		{
			throw ex;
		}
	}

	public int encode (
    Asn1BerEncodeBuffer _buf, boolean elemCount)
    throws  Asn1Exception
	{
		try
		{
			// Only the four constants pass; any other value throws before super.encode writes
			// anything to _buf.
			if (value != _SIFRECOZME &&
                value != _SLOTSECPAROLAGIR &&
                value != _MESAJGOSTER &&
                value != _ONAYISTE
            )
			{
				throw new Asn1InvalidEnumException(value);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		return super.encode(_buf, elemCount);
	}

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode (
        Asn1BerDecodeBuffer _buf, boolean elemCount, int _totalLen)
        throws  Asn1Exception, IOException
		{
			// The decoded enumerated number goes through valueOf, so an unknown number on the wire
			// fails in this decoder instead of producing an instance.
			return (ESYACAControlRepMsg_cevapislemtipi.valueOf(_buf.decodeEnumValue(
				elemCount, _totalLen)));
		}
	} // Decoder

	private static final String[] labels;
	static {
		// labels are kept masked and unmasked once at class load
		String[] masked = { "", "", "", "", "", "" };
		// Six slots here; toString reads slots 1 to 5 and print reads slot 0.
		labels = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
		{
			labels[i] = unmask(masked[i]);
		}

		// Placed after the labels are filled and before the four constructor calls, so this call
		// finishes before any instance of the class exists.
		setKey(RuntimeKey.KEY);
		_sifrecozme = new ESYACAControlRepMsg_cevapislemtipi(_SIFRECOZME);
		_slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi(_SLOTSECPAROLAGIR);
		_mesajGoster = new ESYACAControlRepMsg_cevapislemtipi(_MESAJGOSTER);
		_onayIste = new ESYACAControlRepMsg_cevapislemtipi(_ONAYISTE);
	}

	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// XORs each character with one of five fixed values picked by its position modulo 5,
			// so the pattern repeats every five characters; applying it twice restores the input.
			switch (i % 5)
			{
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 83;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern returns the pooled canonical copy of the unmasked text.
		return new String(chars).intern();
	}

	public String toString()
	{
		try
		{
			// Each constant has its own label slot; a value outside the four skips the switch and
			// gets slot 3.
			switch (value)
			{
				case _SIFRECOZME:
				{
					return (labels[1]);
				}
				case _SLOTSECPAROLAGIR:
				{
					return (labels[5]);
				}
				case _MESAJGOSTER:
				{
					return (labels[4]);
				}
				case _ONAYISTE:
				{
					return (labels[2]);
				}
			}
			return (labels[3]);
		}
		catch (Asn1InvalidEnumException ex)
		{
			throw ex;
		}
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Writes the indentation for _level, then the variable name, the slot-0 label and the
		// toString text.
		_out.println(_varName + labels[0] + toString());
	}

} // ESYACAControlRepMsg_cevapislemtipi
