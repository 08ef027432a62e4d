package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

/**
 * The signed content of signed data and its type.
 */
public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo> {

    public EEncapsulatedContentInfo(EncapsulatedContentInfo aObject) {
        super(aObject);
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.eContentType;
    }

    /** The content's octets, or null when the content is detached. */
    public byte[] getContent() {
        // eContent is optional; its absence marks detached content.
        return mObject.eContent == null ? null : mObject.eContent.value;
    }
}
