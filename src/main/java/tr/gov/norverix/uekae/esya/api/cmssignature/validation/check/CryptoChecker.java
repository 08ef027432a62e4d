/*
 * Verifies a signer's signature value against the DER encoding of its signed attributes, using the
 * public key of the signer certificate supplied by the base checker. The digest and signature
 * algorithms come from the signer info, and a bare RSA algorithm is turned into a combined
 * RSA-with-digest algorithm by name before verification. Any exception during key decoding,
 * algorithm lookup or verification is caught and reported as a verification error. Only a
 * successful verification sets the SUCCESS status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;

public class CryptoChecker extends BaseChecker {
	/**
	 * Three strings built at class load: index 0 joins algorithm names, and indexes 1 and 2 prefix
	 * the exception messages for an unknown digest or signature algorithm.
	 */
	private static final String algorithmStrings[];
static{
  String[] strings = new String[3];
  int sInd=0;
  char[] stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 35; break;
      case 1: stringChars[i] ^= 98; break;
      case 2: stringChars[i] ^= 20; break;
      case 3: stringChars[i] ^= 109; break;
      default: stringChars[i] ^= 19; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 35; break;
      case 1: stringChars[i] ^= 98; break;
      case 2: stringChars[i] ^= 20; break;
      case 3: stringChars[i] ^= 109; break;
      default: stringChars[i] ^= 19; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  stringChars = "".toCharArray();
  for (int i=0;i<stringChars.length;i++){
    switch(i%5){
      case 0: stringChars[i] ^= 35; break;
      case 1: stringChars[i] ^= 98; break;
      case 2: stringChars[i] ^= 20; break;
      case 3: stringChars[i] ^= 109; break;
      default: stringChars[i] ^= 19; break;
    }
  }
  strings[sInd++] = new String(stringChars).intern();
  algorithmStrings = strings;
}
	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_CHECKER),CryptoChecker.class);

		//do we have signer certificate
		if(getSignerCertificate() == null){
			aCheckerResult.addMessage(
					new ValidationMessage( CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND)));
			aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
			return false;
		}
		
		byte[] dataToSign = null;
		
		// The signature is checked over the encoded signed attributes, not over the content
		// itself.
		dataToSign = aSigner.getSignerInfo().getSignedAttributes().getEncoded();
		
		if(dataToSign == null){
			aCheckerResult.addMessage(
					new ValidationMessage(
							CMSSignatureI18n.getMsg(E_KEYS.SIGNED_ATTRIBUTES_ENCODE_ERROR)));
			return false;
		}
		
		boolean verificationResult=false;
		try{
			PublicKey signerPublicKey =  KeyUtil.decodePublicKey(getSignerCertificate().getSubjectPublicKeyInfo());
			DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(aSigner.getSignerInfo().getDigestAlgorithm());
			
			Pair<SignatureAlg, AlgorithmParams> pair = SignatureAlg.fromAlgorithmIdentifier(aSigner.getSignerInfo().getSignatureAlgorithm());

			SignatureAlg signatureAlg = pair.first();
			
			// When the signature algorithm is plain RSA without a digest, a combined algorithm is
			// looked up by name: the asymmetric algorithm's name, then algorithmStrings[0], then
			// the digest name. This runs before the null checks below, so it carries its own
			// digestAlg test.
			if (signatureAlg == SignatureAlg.RSA_NONE && digestAlg != null)
				signatureAlg = SignatureAlg.fromName(signatureAlg.getAsymmetricAlg().getName()
						+ algorithmStrings[0] 
						+ digestAlg.getName().replace("", ""));
			if (digestAlg == null)
				throw new CMSSignatureException(algorithmStrings[1] + aSigner.getSignerInfo().getDigestAlgorithm());

			// This tests the algorithm as decoded, not the possibly renamed one; both exceptions
			// are caught below and reported as a verification error.
			if (pair.first() == null)
				throw new CMSSignatureException(algorithmStrings[2] + aSigner.getSignerInfo().getSignatureAlgorithm());

			// pair.second() carries any parameters decoded together with the signature algorithm
			// identifier.
			verificationResult = SignUtil.verify(signatureAlg,
					pair.second(), dataToSign,
					aSigner.getSignerInfo().getSignature(),signerPublicKey);
		} catch (Exception e) {
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_ERROR),e));
			return false;
		}
		// A false result without an exception means the key and algorithms were usable but the
		// signature did not match; no status is set on this path.
		if(!verificationResult){
			aCheckerResult.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_UNSUCCESSFUL)));
			return false;
		}	
		
		aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		aCheckerResult.addMessage(new ValidationMessage(
				CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_SUCCESSFUL)));

		return true;
	}

}
