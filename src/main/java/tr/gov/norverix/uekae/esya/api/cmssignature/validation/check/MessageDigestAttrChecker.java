/*
 * Checks that a signer's signed message-digest attribute equals a digest computed with the
 * signer's own digest algorithm. The expected value is DER-decoded from the first attribute as an
 * octet string. The digest is computed from one of three sources, chosen in this order: the
 * signature of an ESignerInfo passed as an extra parameter; otherwise, when the signed data
 * carries no content, a detached ISignable from the parameters; otherwise the encapsulated content
 * of the signed data. Every failure adds a message and returns false. Only success and a missing
 * attribute set a status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public class MessageDigestAttrChecker extends BaseChecker {
	/**
	 * Six strings built at class load. Indexes 5, 2 and 0 are parameter keys for the signed data,
	 * the extra parameter and the detached content. Indexes 3, 1 and 4 are the messages for
	 * missing content, a value of the wrong type and a read failure.
	 */
	private static final String checkerStrings[];
static{
  String[] strings = new String[6];
  int sInd=0;
  char[] stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 95; break;
      case 1: stringChars[i] ^= 97; break;
      case 2: stringChars[i] ^= 83; break;
      case 3: stringChars[i] ^= 47; break;
      default: stringChars[i] ^= 80; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 95; break;
      case 1: stringChars[i] ^= 97; break;
      case 2: stringChars[i] ^= 83; break;
      case 3: stringChars[i] ^= 47; break;
      default: stringChars[i] ^= 80; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 95; break;
      case 1: stringChars[i] ^= 97; break;
      case 2: stringChars[i] ^= 83; break;
      case 3: stringChars[i] ^= 47; break;
      default: stringChars[i] ^= 80; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 95; break;
      case 1: stringChars[i] ^= 97; break;
      case 2: stringChars[i] ^= 83; break;
      case 3: stringChars[i] ^= 47; break;
      default: stringChars[i] ^= 80; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 95; break;
      case 1: stringChars[i] ^= 97; break;
      case 2: stringChars[i] ^= 83; break;
      case 3: stringChars[i] ^= 47; break;
      default: stringChars[i] ^= 80; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 95; break;
      case 1: stringChars[i] ^= 97; break;
      case 2: stringChars[i] ^= 83; break;
      case 3: stringChars[i] ^= 47; break;
      default: stringChars[i] ^= 80; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  checkerStrings = strings;
}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {	
		//try extract signer message digest value from signed attributes.
		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER),MessageDigestAttrChecker.class);
		
		ESignedData eSignedData = (ESignedData) getParameters().get(checkerStrings[5]);
		// Optional; when it holds an ESignerInfo it replaces the content as the data to digest.
		Object extraParam = getParameters().get(checkerStrings[2]);
		
		//list all signed attributes having messagedigest attribute oid
		List<EAttribute> messageDigestAttribs = aSigner.getSignedAttribute(AttributeOIDs.id_messageDigest);
		if(messageDigestAttribs.isEmpty()){
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND)));
			aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
			return false;
		}
		
		// Only the first attribute and its first value are used; any duplicates are not examined.
		EAttribute messageDigestAttribute = messageDigestAttribs.get(0);
		Asn1OctetString attributeValue = new Asn1OctetString();
		try {
			//decode value of first attribute and store it into attributeValue
			attributeValue.decode(new Asn1DerDecodeBuffer(messageDigestAttribute.getValue(0)));
		} catch (Exception e) {
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR),e));
			return false;
		}
		
		//now compute message digest over encapsulated content of signed data
		//find out which digest alg is used by signer
		DigestAlg digestAlg = DigestAlg.fromOID(aSigner.getSignerInfo().getDigestAlgorithm().getAlgorithm().value);
		if(digestAlg == null){
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN)));
			return false;
		}
		
		//Build digest over original content
		byte[] calculatedDigest = null;
		try{
			// With an ESignerInfo, the digest is taken over that signer info's signature bytes,
			// and the signed data's content is not consulted.
			if(extraParam !=null && extraParam instanceof ESignerInfo){

				calculatedDigest = DigestUtil.digest(digestAlg, ((ESignerInfo)extraParam).getSignature());
			}
			else if(eSignedData.getEncapsulatedContentInfo().getContent() == null){
				Object signable = getParameters().get(checkerStrings[0]);
				if (signable ==null){			
					//original content not found
					aCheckerResult.addMessage(new ValidationMessage(
							checkerStrings[3]));
					return false;
				}else{
					// ClassCastException covers a parameter value that is not an ISignable;
					// IOException covers failures while the signable is read and digested.
					try {
						calculatedDigest = ((ISignable) signable).getMessageDigest(digestAlg);
					} catch (ClassCastException e) {
						aCheckerResult.addMessage(new ValidationMessage(checkerStrings[1],e));
						return false;
					} catch (IOException e) {
						aCheckerResult.addMessage(new ValidationMessage(checkerStrings[4],e));
						return false;
					}
				}
			}else{
				calculatedDigest = DigestUtil.digest(digestAlg, eSignedData.getEncapsulatedContentInfo().getContent());
			}
		}catch(CryptoException ce){
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_CHECKER_ERROR),ce));
			return false;	
		}
		
		// Arrays.equals needs equal length and equal bytes, so a 32-byte computed digest never
		// matches a 20-byte attribute value.
		boolean equal = Arrays.equals(attributeValue.value, calculatedDigest);
		if(!equal){
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
			return false;
		}
		
		aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		aCheckerResult.addMessage(new ValidationMessage(
				CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL)));
		
		return true;
	}
}
