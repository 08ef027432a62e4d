package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Signs data with a key the caller holds; the caller hands it in.
 */
public interface BaseSigner {

    /** The signature of the data. */
    byte[] sign(byte[] aData) throws ESYAException;
}
