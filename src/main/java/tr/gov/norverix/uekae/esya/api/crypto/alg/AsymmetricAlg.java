package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * The public key algorithms of the signature algorithms.
 */
public enum AsymmetricAlg {
    /**
     * The name is the key part of a JCA signature name, as in SHA256withRSA.
     */
    RSA("RSA"),
    ECDSA("ECDSA");

    private final String name;

    AsymmetricAlg(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
