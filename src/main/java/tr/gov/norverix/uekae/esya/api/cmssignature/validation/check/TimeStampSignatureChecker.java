/*
 * Verifies the signature of a time stamp token by turning its first signer info into a Signer and
 * running crypto, message digest and signing certificate attribute checks on it. _check wraps the
 * token's encoding in a signed data ContentInfo so a Signer can be built, then gives each
 * sub-checker a fresh parameter map holding the token and its signer certificate. Each sub-result
 * is attached to the caller's result, and the overall status follows from whether all three checks
 * succeeded.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.SignatureParser;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;

public class TimeStampSignatureChecker extends BaseChecker {

  protected static Logger logger = LoggerFactory.getLogger(TimeStampSignatureChecker.class);

  private ESignedData signedData = null;

  public TimeStampSignatureChecker(ESignedData signedData) {
    this.signedData = signedData;
  }

  /**
   * Checks the Zaman Damgası signature with the crypto, message digest and
   * signing certificate attribute checkers.
   *
   * @param signer the Signer to be verified
   * @return true if all of these checks succeed, false otherwise.
   */
  @Override
  protected boolean _check(Signer signer, CheckerResult checkerResult) {
    checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_SIGNATURE_CHECKER), TimeStampSignatureChecker.class);

    CryptoChecker cryptoChecker = new CryptoChecker();
    MessageDigestAttrChecker digestChecker = new MessageDigestAttrChecker();
    SigningCertificateAttrChecker signingCertChecker = new SigningCertificateAttrChecker();

    List<Checker> checkers = new ArrayList<Checker>();
    checkers.add(cryptoChecker);
    checkers.add(digestChecker);
    checkers.add(signingCertChecker);

    ESignerInfo zdNerInfo = signedData.getSignerInfo(0);
    Signer zdSigner = null;
    try {
      ESignatureType zdSigType = SignatureParser.parse(zdNerInfo, false);
      // The token is re-encoded and wrapped in a ContentInfo with the signed data content type
      // because BaseSignedData is built here from a ContentInfo.
      EContentInfo contentInfo = new EContentInfo(new ContentInfo());
      contentInfo.setContentType(new Asn1ObjectIdentifier(_cmsValues.id_signedData));
      contentInfo.setContent(signedData.getEncoded());

      zdSigner = ESignatureType.createSigner(zdSigType, new BaseSignedData(contentInfo), zdNerInfo);
    }
    catch (Exception e) {
      // A parse or encoding failure marks the result UNSUCCESS before any sub-checker runs.
      logger.warn(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_SIGNATURE_CHECKER_EXPRESSION), e);
      checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
      checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
      return false;
    }

    // A new map is used instead of getParameters(), so the sub-checkers see only the token and its
    // certificate and none of the caller's options.
    Map<String, Object> parameters = new HashMap<>();
    parameters.put(ValidationConstants.SIGNED_DATA, signedData);

    ECertificate cert = zdSigner.getSignerCertificate();
    if (cert != null) {
      parameters.put(ValidationConstants.SIGNATURE_CERTIFICATE, cert);
    } else {
      // Falls back to the first certificate embedded in the token when the Signer yields none.
      parameters.put(ValidationConstants.SIGNATURE_CERTIFICATE, signedData.getCertificates().get(0));
    }

    boolean allVerified = true;

    for (Checker checker : checkers) {
      checker.setParameters(parameters);
      CheckerResult subResult = new CheckerResult();

      // verified is computed before the && below, so every checker runs and adds its sub-result
      // even after an earlier one fails.
      boolean verified = checker.check(zdSigner, subResult);

      allVerified = allVerified && verified;

      checkerResult.addCheckerResult(subResult);
    }

    if (!allVerified){
      checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
      checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
    }
    else{
      checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
      checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_SUCCESSFUL)));
    }

    return allVerified;
  }
}
