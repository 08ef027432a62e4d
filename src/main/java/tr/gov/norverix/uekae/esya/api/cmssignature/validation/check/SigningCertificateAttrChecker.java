/*
 * Reads the signing certificate attribute, version 2 if present and otherwise version 1. It
 * compares the first hash it holds with the digest of the certificate from the parameters. A
 * missing attribute or a missing certificate gives NOTFOUND. A decode error or a different hash
 * leaves the status at its default UNSUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificate;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;

/**
 * Checks that the signing certificate attribute (RFC 5035; version 1: SHA-1, version 2: its own hash,
 * SHA-256 by default) holds the hash of the signer's certificate first.
 */
public class SigningCertificateAttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER), SigningCertificateAttrChecker.class);
        List<EAttribute> v2 = aSigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificateV2);
        List<EAttribute> v1 = aSigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificate);
        // A null certificate is grouped with a missing attribute because without it there is
        // nothing to hash.
        if ((v2.isEmpty() && v1.isEmpty()) || getSignerCertificate() == null) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNING_CERTIFICATE_ATTRIBUTE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        boolean equal;
        try {
            DigestAlg digestAlg;
            byte[] certHash;
            // When both versions are present, only version 2 is read.
            if (!v2.isEmpty()) {
                SigningCertificateV2 attribute = new SigningCertificateV2();
                attribute.decode(new Asn1DerDecodeBuffer(v2.get(0).getValue(0)));
                // Only the first certificate identifier is compared, and only the first value of
                // the first attribute; later ones are not looked at.
                ESSCertIDv2 certId = attribute.certs.elements[0];
                // An absent hashAlgorithm means SHA-256.
                digestAlg = certId.hashAlgorithm == null ? DigestAlg.SHA256
                        : DigestAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(certId.hashAlgorithm));
                certHash = certId.certHash.value;
            } else {
                SigningCertificate attribute = new SigningCertificate();
                attribute.decode(new Asn1DerDecodeBuffer(v1.get(0).getValue(0)));
                // Version 1 identifiers carry no algorithm, so SHA-1 is fixed.
                digestAlg = DigestAlg.SHA1;
                certHash = attribute.certs.elements[0].certHash.value;
            }
            // The hash covers the certificate's whole encoding; a certificate of 1,000 encoded
            // bytes under SHA-256 must match a 32-byte certHash.
            equal = Arrays.equals(certHash, DigestUtil.digest(digestAlg, getSignerCertificate().getEncoded()));
        } catch (Exception e) {
            // Any exception is caught here, including an empty certificate list in the attribute.
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_DECODE_ERROR), e));
            return false;
        }
        if (!equal) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
            // A mismatch returns without setting a status, so the result keeps UNSUCCESS.
            return false;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
