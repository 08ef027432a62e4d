/*
 * Wraps the X.509 Time choice, which holds either a UTCTime or a GeneralizedTime; it can be
 * decoded from bytes, read back as a Calendar whichever alternative is set, or filled from a
 * GregorianCalendar in either form.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ETime extends BaseASNWrapper<Time>
{
  private static final String[] messages;

  static
  {
    // Decoded strings keep their positions; index 0 wraps ASN.1 conversion errors and index 1
    // reports an unset or unknown choice in getTime.
    String[] encodedStrings = { "", "" };
    String[] decodedStrings = new String[encodedStrings.length];
    for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++) {
      char[] decodedChars = encodedStrings[stringIndex].toCharArray();
      // each character is XOR-ed with a value chosen by its position modulo 5
      for (int charIndex = 0; charIndex < decodedChars.length; charIndex++) {
        int mask;
        switch (charIndex % 5) {
          case 0:
            mask = 64;
            break;
          case 1:
            mask = 104;
            break;
          case 2:
            mask = 44;
            break;
          case 3:
            mask = 76;
            break;
          default:
            mask = 65;
            break;
        }
        decodedChars[charIndex] = (char) (decodedChars[charIndex] ^ mask);
      }
      decodedStrings[stringIndex] = new String(decodedChars).intern();
    }
    messages = decodedStrings;
  }

  public ETime(Time aObject)
  {
    super(aObject);
  }

  public ETime(byte[] aBytes)
    throws ESYAException
  {
    // aBytes are decoded into a new Time through the base wrapper.
    super(aBytes, new Time());
  }

  public ETime()
  {
    super(new Time());
  }

  /**
   * Choice 1 is the UTCTime alternative and choice 2 the GeneralizedTime alternative; any other
   * choice ID, such as that of a Time that was never set, throws with messages[1], while
   * conversion errors are wrapped with messages[0].
   */
  public Calendar getTime()
    throws ESYAException
  {
    try
    {
      if (mObject.getChoiceID() == 1)
        return ((Asn1UTCTime)mObject.getElement()).getTime();
      if (mObject.getChoiceID() == 2) {
        return ((Asn1GeneralizedTime)mObject.getElement()).getTime();
      }
      throw new ESYAException(messages[1]);
    }
    catch (Asn1Exception e)
    {
      throw new ESYAException(messages[0], e);
    }
  }

  /**
   * The value is stored as the generalTime alternative of the choice, which getTime reads back.
   */
  public void setGeneralTime(GregorianCalendar aTime) throws Asn1Exception {
    Asn1GeneralizedTime generalizedTime = new Asn1GeneralizedTime();
generalizedTime.setTime(aTime);

    mObject.set_generalTime(generalizedTime);
  }

  /**
   * UTCTime keeps only a two-digit year, so a calendar outside the range that encoding can express
   * should be stored with setGeneralTime.
   */
  public void setUTCTime(GregorianCalendar aTime) throws Asn1Exception {
    Asn1UTCTime utcTime = new Asn1UTCTime();
utcTime.setTime(aTime);

    mObject.set_utcTime(utcTime);
  }
}
