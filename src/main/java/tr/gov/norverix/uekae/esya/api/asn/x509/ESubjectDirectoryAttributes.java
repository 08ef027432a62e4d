/*
 * Wraps a SubjectDirectoryAttributes ASN.1 value: it can be built from wrapped attributes,
 * searched for the values of one attribute OID, turned into a readable summary, or wrapped as a
 * certificate extension. toString walks the attribute list and hands each attribute to
 * describeAttribute, which picks a formatter by OID. Each formatter re-encodes every stored
 * open-type value into a DER buffer and decodes it as a concrete type before appending its text.
 * Formatter failures surface as ESYAException, which describeAttribute logs before returning an
 * empty line. Each loop over attributes, values or OID arcs reads EExtension.singlePass and stops
 * after the first element when it is true.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes> {
  private static final Logger logger;
  /**
   * Filled by the static block; index 0 is the date pattern, 1 the unknown-choice error, 4 and 9
   * log texts, and 2, 3, 5, 6, 7 and 8 the separators placed after each attribute label.
   */
  private static final String[] messages;
  static {
    // Decoded strings keep the positions of encodedStrings, so every messages index used below
    // refers to the entry at the same position here; the logger is assigned in the same statement
    // as messages.
    String[] encodedStrings = { "", "", "", "", "", "", "", "", "", "" };
    String[] decodedStrings = new String[encodedStrings.length];
    for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++) {
      char[] decodedChars = encodedStrings[stringIndex].toCharArray();
      // each character is XOR-ed with a value chosen by its position modulo 5
      for (int charIndex = 0; charIndex < decodedChars.length; charIndex++) {
        int mask;
        switch (charIndex % 5) {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 91;
            break;
          case 3:
            mask = 75;
            break;
          default:
            mask = 105;
            break;
        }
        decodedChars[charIndex] = (char) (decodedChars[charIndex] ^ mask);
      }
      decodedStrings[stringIndex] = new String(decodedChars).intern();
    }
    messages = decodedStrings; logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);
  }

  public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aObject) {
    super(aObject);
  }

  /**
   * The wrapped attributes are unwrapped into the raw Attribute array that toString and
   * getAttributeValue iterate.
   */
  public ESubjectDirectoryAttributes(EAttribute[] aAttributes) {
    super(new SubjectDirectoryAttributes());

    mObject.elements = (Attribute[]) BaseASNWrapper.unwrapArray(aAttributes);
  }

  /**
   * Gives one line per attribute; attributes with an unrecognised OID or a formatting failure
   * still add a line, but an empty one, and a null attribute array gives an empty string.
   */
  public String toString() {
    boolean singlePass = EExtension.singlePass;
    StringBuilder builder = new StringBuilder();
    Attribute[] attributes = mObject.elements;

    if (attributes != null) {
      for (Attribute attribute : attributes) {
        builder.append(describeAttribute(attribute)).append("\n");
        if (singlePass) break;
      }
    }
    return builder.toString();
  }

  /**
   * Returns the values of the first attribute whose type equals aOID, or null when no attribute
   * matches; with singlePass set only the first attribute is compared.
   */
  public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier aOID) throws IOException, Asn1Exception {
    boolean singlePass = EExtension.singlePass;

    Attribute[] attributes = getObject().elements;
    for (int i = 0; i < attributes.length; i++)
    {
      if (attributes[i].type.equals(aOID)) {
        return attributes[i].values.elements;
      }
      if (singlePass) break;
    }
    return null;
  }

  /**
   * Decodes the first value of the role attribute; null means the attribute is absent, and any
   * failure, including an empty value array, is logged under messages[9] and also yields null.
   */
  public ERoleSyntax getRoleSyntax()
  {
    try
    {
      Asn1OpenType[] values = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
      if (values == null) {
        return null;
      }
      return new ERoleSyntax(values[0].value);
    } catch (Exception e) {
      logger.error(messages[9], e);
    }return null;
  }

  /**
   * Each branch joins a localised label, a separator from messages and the formatted values;
   * exceptions from the formatters are logged as warnings and fall through to the same empty
   * result used for unknown OIDs.
   */
  private String describeAttribute(Attribute aAttribute)
  {
    Asn1ObjectIdentifier type = aAttribute.type;
    Asn1OpenType[] values = aAttribute.values.elements;
    try
    {
      if (type.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship))
        return CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + messages[2] + joinPrintableStrings(values);
      if (type.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence))
        return CertI18n.message(CertI18n.COUNTRYRESIDENCE) + messages[8] + joinPrintableStrings(values);
      if (type.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth))
        return CertI18n.message(CertI18n.DATEOFBIRTH) + messages[3] + formatDates(values);
      if (type.equals(UtilSubjectDirectoryAttr.oid_pda_gender))
        return CertI18n.message(CertI18n.GENDER) + messages[5] + joinPrintableStrings(values);
      if (type.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth))
        return CertI18n.message(CertI18n.PLACEOFBIRTH) + messages[7] + joinDirectoryStrings(values);
      if (type.equals(UtilSubjectDirectoryAttr.oid_at_role))
        return CertI18n.message(CertI18n.ROLE) + messages[6] + formatRoleNames(values);
    }
    catch (Exception e) {
      logger.warn(messages[4], e);
    }
    return "";
  }

  /**
   * An open type only holds encoded bytes, so each value is written to a DER buffer and decoded
   * again as a PrintableString; values are concatenated with no separator, so "TR" and "DE" give
   * "TRDE".
   */
  private String joinPrintableStrings(Asn1OpenType[] values) throws ESYAException
  {
    boolean singlePass = EExtension.singlePass;
    try {
      String result = "";
      for (int i = 0; i < values.length; i++) {
        Asn1OpenType openType = values[i];
        Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        openType.encode(encodeBuffer);

        Asn1PrintableString printableString = new Asn1PrintableString();
        printableString.decode(new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy()));
        result = result + printableString.value;
        if (singlePass)
        {
          break;
        }
      }
      return result;
    } catch (Exception e) {
      throw new ESYAException(e);
    }
  }

  private String formatDates(Asn1OpenType[] values) throws ESYAException
  {
    boolean singlePass = EExtension.singlePass;
    try {
      String result = "";
      for (int i = 0; i < values.length; i++) {
        Asn1OpenType openType = values[i];
        Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        openType.encode(encodeBuffer);

        Asn1GeneralizedTime generalizedTime = new Asn1GeneralizedTime();
        generalizedTime.decode(new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy()));
        // A new formatter is built for each value from the pattern in messages[0]; the decoded
        // Calendar is converted to a Date for formatting.
        SimpleDateFormat formatter = new SimpleDateFormat(messages[0]);
        result = result + formatter.format(generalizedTime.getTime().getTime());
        if (singlePass)
        {
          break;
        }
      }
      return result;
    } catch (Exception e) {
      throw new ESYAException(e);
    }
  }

  private String joinDirectoryStrings(Asn1OpenType[] values) throws ESYAException
  {
    boolean singlePass = EExtension.singlePass;
    try {
      String result = "";
      for (int i = 0; i < values.length; i++) {
        Asn1OpenType openType = values[i];
        Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        openType.encode(encodeBuffer);

        String text;
        DirectoryString directoryString = new DirectoryString();
        directoryString.decode(new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy()));
        // Choice IDs 1 to 5 are the UTF8, Printable, T61, Universal and BMP alternatives; any
        // other ID throws, and the surrounding catch wraps that exception in a further
        // ESYAException.
        switch (directoryString.getChoiceID()) {
          case 1:
            text = ((Asn1UTF8String) directoryString.getElement()).value;
            break;
          case 2:
            text = ((Asn1PrintableString) directoryString.getElement()).value;
            break;
          case 3:
            text = ((Asn1T61String) directoryString.getElement()).value;
            break;
          case 4:
            text = ((Asn1UniversalString) directoryString.getElement()).value;
            break;
          case 5:
            text = ((Asn1BMPString) directoryString.getElement()).value;
            break;
          default:
            throw new ESYAException(messages[1]);
        }

        result = result + text;
        if (singlePass)
        {
          break;
        }
      }
      return result;
    } catch (Exception e) {
      throw new ESYAException(e);
    }
  }

  /**
   * Role values whose name uses any other GeneralName alternative add nothing, so the result can
   * be empty even when role values exist.
   */
  private String formatRoleNames(Asn1OpenType[] values) throws ESYAException
  {
    boolean singlePass = EExtension.singlePass;
    try {
      String result = "";
      for (int i = 0; i < values.length; i++) {
        Asn1OpenType openType = values[i];
        Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        openType.encode(encodeBuffer);

        RoleSyntax roleSyntax = new RoleSyntax();
        roleSyntax.decode(new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy()));
        GeneralName generalName = roleSyntax.roleName;
        // only role names given as a registered object identifier are printed
        if (generalName.getChoiceID() == 9)
        {
          // Each arc is followed by a space, so an OID with arcs 1, 2, 3 adds "1 2 3 "; with
          // singlePass set only the first arc is written.
          int[] ints = ((Asn1ObjectIdentifier) generalName.getElement()).value;
          String text = result + "";
          for (int j = 0; j < ints.length; j++) {
            text = text + ints[j] + " ";
            if (singlePass) break;
          }

          result = text + "";
        }
        if (singlePass)
        {
          break;
        }
      }
      return result;
    } catch (Exception e) {
      throw new ESYAException(e);
    }
  }

  /**
   * The extension carries this value under the subjectDirectoryAttributes OID with the given
   * criticality flag.
   */
  public EExtension toExtension(boolean aCritic) throws ESYAException {
    return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes, aCritic, this);
  }
}
