/*
 * Wraps a decoded subject public key info and gives its algorithm identifier, putting a new
 * EAlgorithmIdentifier around it on each call.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 * A public key and its algorithm.
 */
public class ESubjectPublicKeyInfo extends BaseASNWrapper<SubjectPublicKeyInfo> {

    public ESubjectPublicKeyInfo(SubjectPublicKeyInfo aObject) {
        super(aObject);
    }

    public EAlgorithmIdentifier getAlgorithm() {
        return new EAlgorithmIdentifier(mObject.algorithm);
    }
}
