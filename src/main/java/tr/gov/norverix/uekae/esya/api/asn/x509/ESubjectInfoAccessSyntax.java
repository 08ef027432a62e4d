/*
 * Builds or wraps a SubjectInfoAccessSyntax, in which each access-method OID is paired with a URI
 * stored as the uniformResourceIdentifier alternative of a GeneralName, and can wrap the result as
 * a subjectInfoAccess extension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax>
  implements ExtensionType
{
  /**
   * Thrown when the OID and URI arrays differ in length.
   */
  private static final String mismatchMessage;

  static
  {
    char[] decodedChars = "".toCharArray();
    // each character is XOR-ed with a value chosen by its position modulo 5
    for (int charIndex = 0; charIndex < decodedChars.length; charIndex++) {
      int mask;
      switch (charIndex % 5) {
        case 0:
          mask = 95;
          break;
        case 1:
          mask = 99;
          break;
        case 2:
          mask = 101;
          break;
        case 3:
          mask = 83;
          break;
        default:
          mask = 14;
          break;
      }
      decodedChars[charIndex] = (char) (decodedChars[charIndex] ^ mask);
    }
    mismatchMessage = new String(decodedChars).intern();
  }

  public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aObject)
  {
    super(aObject);
  }

  public ESubjectInfoAccessSyntax(int[][] aOID, String[] aURI)
    throws ESYAException
  {
    super(new SubjectInfoAccessSyntax());
    boolean singlePass = EExtension.singlePass;
    // The arrays are read as parallel lists, so aOID[i] goes with aURI[i]; the check runs before
    // any description is built.
    if (aOID.length != aURI.length) {
      throw new ESYAException(mismatchMessage);
    }
    AccessDescription[] descriptions = new AccessDescription[aOID.length];
    for (int i = 0; i < aOID.length; i++) {
      GeneralName generalName = new GeneralName();

      generalName.set_uniformResourceIdentifier(new Asn1IA5String(aURI[i]));
      descriptions[i] = new AccessDescription(aOID[i], generalName);
      // With singlePass set only the first description is filled and the remaining array entries
      // stay null.
      if (singlePass)
      {
        break;
      }
    }
    // Replaces the empty object handed to super with one built from the collected descriptions.
    mObject = new SubjectInfoAccessSyntax(descriptions);
  }

  public EExtension toExtension(boolean aCritic)
    throws ESYAException
  {
    return new EExtension(EExtensions.oid_pe_subjectInfoAccess, aCritic, this);
  }
}
