/*
 * Validates every unsigned time-stamp attribute of the OIDs a subclass names. Each token is
 * decoded and its imprint compared with the digest of the subclass's stamped data. Signature,
 * certificate and, when a TS type is given, time checkers then run on it with this checker's
 * parameters. Their results nest under the caller's result. A failure marks the whole check
 * UNSUCCESS, yet the loop still checks the remaining tokens. A signer with no such attribute
 * yields NOTFOUND.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * Checks each time-stamp attribute of a kind: the imprint over the data it stamps, then the time-stamp's
 * signature, certificate and (for the kinds that have one) time order.
 */
abstract class BaseTimeStampAttrChecker extends BaseChecker {

    private final E_KEYS mName;
    /**
     * Null leaves out the time-order check, which is what SignatureTimeStampAttrChecker passes.
     */
    private final Types.TS_Type mTSType;
    /**
     * With several OIDs, their attributes are pooled and checked as one list.
     */
    private final Asn1ObjectIdentifier[] mTypes;

    BaseTimeStampAttrChecker(E_KEYS aName, Types.TS_Type aTSType, Asn1ObjectIdentifier... aTypes) {
        mName = aName;
        mTSType = aTSType;
        mTypes = aTypes;
    }

    /** The data whose digest the time-stamp's imprint holds, or null where it is not recomputed here. */
    protected abstract byte[] _stampedData(Signer aSigner);

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(mName), getClass());
        List<EAttribute> attributes = new ArrayList<EAttribute>();
        for (Asn1ObjectIdentifier type : mTypes) {
            attributes.addAll(aSigner.getUnsignedAttribute(type));
        }
        // NOTFOUND rather than UNSUCCESS lets CheckAllChecker with aIgnoreNotFound treat an absent
        // kind as a pass.
        if (attributes.isEmpty()) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_TIMESTAMP_ATTRIBUTE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        // Computed once before the loop, since it does not depend on the token; null skips the
        // imprint comparison, so archive checkers go straight to the sub-checks.
        byte[] stampedData = _stampedData(aSigner);
        boolean valid = true;
        for (EAttribute attribute : attributes) {
            try {
                ESignedData token = SignatureTimeStampAttr.toTimeStampToken(attribute);
                ETSTInfo tstInfo = new ETSTInfo(token.getEncapsulatedContentInfo().getContent());
                DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(tstInfo.getHashAlgorithm());
                // A null digest algorithm counts as a mismatch instead of reaching DigestUtil, and
                // continue skips the sub-checkers for that token.
                if (stampedData != null && (digestAlg == null
                        || !Arrays.equals(tstInfo.getHashedMessage(), DigestUtil.digest(digestAlg, stampedData)))) {
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_IMPRINT_MISMATCH)));
                    valid = false;
                    continue;
                }
                List<Checker> checkers = new ArrayList<Checker>();
                checkers.add(new TimeStampSignatureChecker(token));
                checkers.add(new TimeStampCertificateChecker(token));
                if (mTSType != null) {
                    checkers.add(new TimeStampTimeChecker(mTSType, token));
                }
                for (Checker checker : checkers) {
                    // Every sub-checker gets the same parameter map this checker holds.
                    checker.setParameters(getParameters());
                    CheckerResult result = new CheckerResult();
                    // &= does not short-circuit, so each sub-checker still runs after an earlier
                    // failure and its result is recorded.
                    valid &= checker.check(aSigner, result);
                    aCheckerResult.addCheckerResult(result);
                }
            } catch (ESYAException e) {
                // A token that fails to decode fails the check, but the remaining tokens are still
                // examined.
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_DECODE_ERROR), e));
                valid = false;
            }
        }
        // For example, with two tokens where the first passes and the second's imprint differs,
        // valid ends false and the status is UNSUCCESS.
        aCheckerResult.setResultStatus(valid ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return valid;
    }

    /** The signature value and the encodings of the signer's unsigned attributes of the types, in order. */
    static byte[] signatureAndAttributes(Signer aSigner, Asn1ObjectIdentifier... aTypes) {
        // The bytes are the signature value followed by each type's attribute encodings, in the
        // order of aTypes and then in the order getUnsignedAttribute returns them. Reordering the
        // types changes the digest, and the imprint comparison would then fail.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.writeBytes(aSigner.getSignerInfo().getSignature());
        for (Asn1ObjectIdentifier type : aTypes) {
            for (EAttribute attribute : aSigner.getUnsignedAttribute(type)) {
                data.writeBytes(attribute.getEncoded());
            }
        }
        return data.toByteArray();
    }
}
