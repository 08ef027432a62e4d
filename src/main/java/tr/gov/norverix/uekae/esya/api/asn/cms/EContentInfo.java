package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * A content and its type; a time-stamp token is one whose content is signed data.
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo> {

    public EContentInfo(ContentInfo aObject) {
        super(aObject);
    }

    public EContentInfo(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new ContentInfo());
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.contentType;
    }

    public void setContentType(Asn1ObjectIdentifier aContentType) {
        mObject.contentType = aContentType;
    }

    /** The encoding of the content, or null without one. */
    public byte[] getContent() {
        // The content field is optional.
        return mObject.content == null ? null : mObject.content.value;
    }

    public void setContent(byte[] aEncodedContent) {
        // The argument must be a complete encoding; it is stored as an open type.
        mObject.content = new Asn1OpenType(aEncodedContent);
    }
}
