/*
 * Reads a time-stamp token's content (TSTInfo) from its encoding and gives the stamped time and
 * the message imprint, which is the hash algorithm and the digest. getTime turns any failure of
 * the time conversion into an ESYAException. The two imprint getters read the decoded fields
 * directly.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * The content of a time-stamp token (RFC 3161, 2.4.2): the time and the imprint of what was stamped.
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo> {

    public ETSTInfo(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new TSTInfo());
    }

    public Calendar getTime() throws ESYAException {
        try {
            return mObject.genTime.getTime();
        } catch (Exception e) {
            throw new ESYAException("the time of the time-stamp could not be read", e);
        }
    }

    public EAlgorithmIdentifier getHashAlgorithm() {
        return new EAlgorithmIdentifier(mObject.messageImprint.hashAlgorithm);
    }

    public byte[] getHashedMessage() {
        // Returns the decoded array itself, so changes a caller makes to it reach the wrapped
        // value.
        return mObject.messageImprint.hashedMessage.value;
    }
}
