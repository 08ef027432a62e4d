/*
 * Collects certificates from any number of addCertificates calls and returns the ones a criteria
 * matches, by a linear scan in insertion order.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Finds certificates among those it was given.
 */
public class ValidationInfoResolver {

    private final List<ECertificate> certificates = new ArrayList<ECertificate>();

    public void addCertificates(List<ECertificate> aCertificates) {
        if (aCertificates != null) {
            // Duplicates are kept, and resolve then returns a certificate once per copy.
            certificates.addAll(aCertificates);
        }
    }

    public List<ECertificate> resolve(CertificateSearchCriteria aCriteria) {
        List<ECertificate> found = new ArrayList<ECertificate>();
        for (ECertificate certificate : certificates) {
            if (aCriteria.matches(certificate)) {
                found.add(certificate);
            }
        }
        // A new list, which is empty when nothing matches.
        return found;
    }
}
