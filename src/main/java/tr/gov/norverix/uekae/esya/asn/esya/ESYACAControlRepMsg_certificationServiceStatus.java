/*
 * Models a three-valued ASN.1 ENUMERATED (0, 1, 2) on top of the Asn1Enumerated runtime type. The
 * static accessors build each instance on first use and cache it in a static field. valueOf and
 * the BER Decoder send every integer through those accessors, so a known value comes back as the
 * cached instance and any other integer raises Asn1InvalidEnumException. encode repeats the same
 * range check before handing off to the runtime encoder, and text output reads a label table built
 * once at class load by unmask.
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

public class ESYACAControlRepMsg_certificationServiceStatus extends Asn1Enumerated {

	public static final int _NOTSTARTED = 0;
	public static final int _STARTED = 1;
	public static final int _STOPPED = 2;

	/**
	 * Cached instance for _NOTSTARTED; it stays null until notstarted() first runs, and later
	 * calls hand back this same object.
	 */
	protected static ESYACAControlRepMsg_certificationServiceStatus _notstarted;

	protected static ESYACAControlRepMsg_certificationServiceStatus _started;

	protected static ESYACAControlRepMsg_certificationServiceStatus _stopped;

	public static final Decoder DECODER = new Decoder();

	/**
	 * Protected, so outside code gets instances through the accessors or valueOf instead of
	 * building its own.
	 */
	protected ESYACAControlRepMsg_certificationServiceStatus (int value_)
	{
		super(value_);
	}

	public static ESYACAControlRepMsg_certificationServiceStatus notstarted()
	{
		try
		{
			// Builds the instance only on the first call; each later call skips this and returns
			// the stored object.
			if (_notstarted == null)
			{
				_notstarted =
					new ESYACAControlRepMsg_certificationServiceStatus(
                    _NOTSTARTED);
			}
		}
		catch (Asn1InvalidEnumException ex)
		{
			throw ex;
		}
		return _notstarted;
	}

	public static ESYACAControlRepMsg_certificationServiceStatus started()
	{
		try
		{
			if (_started == null)
			{
				_started =
					new ESYACAControlRepMsg_certificationServiceStatus(
                    _STARTED);
			}
		}
		catch (Asn1InvalidEnumException ex)
		{
			throw ex;
		}
		return _started;
	}

	public static ESYACAControlRepMsg_certificationServiceStatus stopped()
	{
		try
		{
			if (_stopped == null)
			{
				_stopped =
					new ESYACAControlRepMsg_certificationServiceStatus(
                    _STOPPED);
			}
		}
		catch (Asn1InvalidEnumException ex)
		{
			throw ex;
		}
		return _stopped;
	}

	/**
	 * Maps a raw integer to a cached instance; for example, 2 goes to stopped(), while 3 or -1
	 * falls to default and throws.
	 */
	public static ESYACAControlRepMsg_certificationServiceStatus valueOf (int _value) throws Asn1InvalidEnumException
	{
		try
		{
			switch (_value)
			{
				case _NOTSTARTED:
				{
					return notstarted();
				}
				case _STARTED:
				{
					return started();
				}
				case _STOPPED:
				{
					return stopped();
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
			// Rejects a value that is none of the three constants before anything is written to
			// the buffer; otherwise the length reported by the runtime encoder is returned.
			if (value != _NOTSTARTED &&
                value != _STARTED &&
                value != _STOPPED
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
			// The enumerated number read from the buffer goes straight into valueOf, so an
			// out-of-range number on the wire surfaces here as Asn1InvalidEnumException.
			return (ESYACAControlRepMsg_certificationServiceStatus.valueOf(_buf.decodeEnumValue(
				elemCount, _totalLen)));
		}
	} // Decoder

	private static final String[] labels;
	static {
		// labels are kept masked and unmasked once at class load
		String[] masked = { "", "", "", "", "" };
		// One slot per masked entry, five here; toString reads slots 1 to 4 and print reads slot
		// 0.
		labels = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
		{
			labels[i] = unmask(masked[i]);
		}
	}

	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// Each character is XORed with one of five fixed values chosen by its position modulo
			// 5, so positions 0 and 5 use the same value; running the routine twice gives back the
			// input.
			switch (i % 5)
			{
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 38;
					break;
				default:
					mask = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public String toString()
	{
		try
		{
			// Picks a label slot for each constant; any other value skips the switch and gets slot
			// 4.
			switch (value)
			{
				case _NOTSTARTED:
				{
					return (labels[3]);
				}
				case _STARTED:
				{
					return (labels[1]);
				}
				case _STOPPED:
				{
					return (labels[2]);
				}
			}
			return (labels[4]);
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
		// toString text on one line.
		_out.println(_varName + labels[0] + toString());
	}

} // ESYACAControlRepMsg_certificationServiceStatus
