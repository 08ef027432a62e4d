/*
 * Works out which ESignatureType a signer info has by comparing the object identifiers of its
 * signed and unsigned attributes with each type's mandatory attribute lists. The public parse
 * method collects both identifier lists, tests every enum constant through the private matcher,
 * and keeps the last constant that matches. Enum declaration order therefore decides between types
 * whose requirements are both met. When nothing matches, it builds a message listing every
 * identifier, joined with a separator read from a system property.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

public class SignatureParser {

    private static final String[] MESSAGES = {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
    };

    /**
     * Read once at class load. If the property is unset the value is null, and string
     * concatenation writes it as the text null.
     */
    private static final String systemPropertyValue = System.getProperty(unmask(""));

    // stored strings are XOR-masked with a five-value key
    private static String unmask(String aMasked) {
        char[] chars = aMasked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ESignatureType parse(ESignerInfo aSI) throws CMSSignatureException {
        // The single-argument form treats the signer as a counter-signer, which decides which
        // mandatory signed attribute list the matcher asks for.
        return parse(aSI, true);
    }

    public static ESignatureType parse(ESignerInfo aSI, boolean aIsCounterSigner) throws CMSSignatureException {
        try {
            List<Asn1ObjectIdentifier> signedAttrs = new ArrayList<Asn1ObjectIdentifier>();
            for (int i = 0; i < aSI.getSignedAttributes().getAttributeCount(); i++) {
                signedAttrs.add(aSI.getSignedAttributes().getAttribute(i).getType());
            }
            List<Asn1ObjectIdentifier> unsignedAttrs = new ArrayList<Asn1ObjectIdentifier>();
            for (int i = 0; i < aSI.getUnsignedAttributes().getAttributeCount(); i++) {
                unsignedAttrs.add(aSI.getUnsignedAttributes().getAttribute(i).getType());
            }

            // Determine signature type
            ESignatureType signatureType = null;
            // There is no early exit, so a later match overwrites an earlier one. For example, if
            // both the second and fifth constants match, the fifth is returned.
            for (ESignatureType type : ESignatureType.values()) {
                if (matchesSignatureType(type, aIsCounterSigner, signedAttrs, unsignedAttrs))
                    signatureType = type;
            }

            if (signatureType == null) {
                //prepare signed attributes to put in exception message
                String signedAttributes = new String(MESSAGES[2] + systemPropertyValue);
                // Each identifier is printed as its arc array via Arrays.toString, followed by the
                // separator.
                for (Asn1ObjectIdentifier attOID : signedAttrs){
                    signedAttributes += Arrays.toString(attOID.value);
                    signedAttributes += systemPropertyValue;
                }

                //prepare unsigned attributes to put in exception message
                String unsignedAttributes = new String(MESSAGES[3]);
                for (Asn1ObjectIdentifier attOID : unsignedAttrs){
                    unsignedAttributes += Arrays.toString(attOID.value);
                    unsignedAttributes += systemPropertyValue;
                }

                throw new CMSSignatureException(MESSAGES[0]+systemPropertyValue + signedAttributes + unsignedAttributes);

            }
            // Return a valid signature type
            return signatureType;

        } catch (Exception e) {
            // Any exception from the block is caught here and rethrown wrapped, including the one
            // built above for an unmatched signer. The attribute listing therefore reaches callers
            // only as the cause.
            throw new CMSSignatureException(MESSAGES[1], e);
        }
    }

    private static boolean matchesSignatureType(ESignatureType type, boolean aIsCounterSigner, List<Asn1ObjectIdentifier> signedAttrs, List<Asn1ObjectIdentifier> unsignedAttrs) {

        Asn1ObjectIdentifier signingCertAttr = AttributeOIDs.id_aa_signingCertificate;
        Asn1ObjectIdentifier signingCertV2Attr = AttributeOIDs.id_aa_signingCertificateV2;
        Asn1ObjectIdentifier arcvhiveTsAttr = AttributeOIDs.id_aa_ets_archiveTimestamp;
        Asn1ObjectIdentifier arcvhiveV2TsAttr = AttributeOIDs.id_aa_ets_archiveTimestampV2;
        Asn1ObjectIdentifier arcvhiveV3TsAttr = AttributeOIDs.id_aa_ets_archiveTimestampV3;

        // Signed attributes match only if all mandatory ones for the signer role are present and
        // at least one signing-certificate attribute, version 1 or 2, is present as well.
        boolean isSignedAttrsMatches = signedAttrs.containsAll(Arrays.asList(type.getMandatorySignedAttributes(aIsCounterSigner))) 
        		&& (signedAttrs.contains(signingCertAttr) || signedAttrs.contains(signingCertV2Attr));

        boolean isUnsignedAttrsMatches = true;

        // A signer with no unsigned attributes can only match types whose mandatory unsigned list
        // is empty.
        if (unsignedAttrs.isEmpty() && type.getMandatoryUnSignedAttributes().length != 0) {  	
        	return false;  	
        }

        // Beyond that empty-list check, ESA needs only one of the three archive time-stamp
        // variants rather than its full mandatory list.
        if (type == ESignatureType.TYPE_ESA) {
            isUnsignedAttrsMatches = unsignedAttrs.contains(arcvhiveTsAttr) || unsignedAttrs.contains(arcvhiveV2TsAttr) ||
                    unsignedAttrs.contains(arcvhiveV3TsAttr);
        }

        // other types need all of their mandatory unsigned attributes
        else if (!unsignedAttrs.isEmpty() && (type != ESignatureType.TYPE_ESA)) {
            isUnsignedAttrsMatches = unsignedAttrs.containsAll(Arrays.asList(type.getMandatoryUnSignedAttributes()));
        }
        // When the unsigned list is empty and the type requires none, the unsigned check stays
        // true, so the result rests on the signed attributes alone.
        return isSignedAttrsMatches && isUnsignedAttrsMatches;
    }
}
