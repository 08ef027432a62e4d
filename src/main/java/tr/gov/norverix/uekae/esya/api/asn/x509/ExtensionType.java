package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A value that goes into a certificate or CRL extension.
 */
public interface ExtensionType {

    /** The extension that carries this value. */
    EExtension toExtension(boolean aCritic) throws ESYAException;
}
