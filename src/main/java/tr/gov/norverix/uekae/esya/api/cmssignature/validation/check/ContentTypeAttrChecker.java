/*
 * Checks that a signer's signed content-type attribute names the same content type as the
 * encapsulated content of the signed data. The signer's first content-type attribute is
 * DER-decoded as an object identifier and compared with the one read from the signed data, which
 * the caller must have put into the checker parameters. Each outcome adds a localized message to
 * the result. Only success and a missing attribute set a result status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

public class ContentTypeAttrChecker extends BaseChecker {
	/**
	 * Key under which the signed data is looked up in getParameters(); set once by the static
	 * initializer.
	 */
	private static final String signedDataKey;
static{
  char[] stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 118; break;
      case 1: stringChars[i] ^= 83; break;
      case 2: stringChars[i] ^= 99; break;
      case 3: stringChars[i] ^= 69; break;
      default: stringChars[i] ^= 70; break;
    }
  }
  signedDataKey = new String(stringChars).intern();
}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER),ContentTypeAttrChecker.class);
		// Read before the attribute lookup but only dereferenced at the comparison, so a missing
		// attribute or a decode failure returns before the signed data is used.
		ESignedData eSignedData = (ESignedData) getParameters().get(signedDataKey);
		
		//list all signed attributes having content type attribute oid
		List<EAttribute> contentTypeAttribs = aSigner.getSignedAttribute(AttributeOIDs.id_contentType);
		if(contentTypeAttribs.isEmpty()){
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.NO_CONTENT_TYPE_ATTRIBUTE_IN_SIGNED_DATA)));
			aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
			return false;
		}
		
		// Only the first attribute and its first value are inspected; any further content-type
		// attributes are ignored.
		EAttribute contentTypeAttribute = contentTypeAttribs.get(0);
		Asn1ObjectIdentifier attributeValue = new Asn1ObjectIdentifier();
		try {
			//decode value of first attribute and store it into attributeValue
			attributeValue.decode(new Asn1DerDecodeBuffer(contentTypeAttribute.getValue(0)));
		} catch (Exception e) {
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_DECODE_ERROR),e));
			// A decode failure returns false without setting a status, unlike the not-found path
			// above.
			return false;
		}
		
		Asn1ObjectIdentifier contentType = eSignedData.getEncapsulatedContentInfo().getContentType();
		
		//compare content type of encapsulated content info in signed data and attributeValue
		if(!contentType.equals(attributeValue)){
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
			return false;
		}
		
		aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_SUCCESSFUL)));
		aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		return true;
	}

}
