/*
 * Maps signature algorithms between their JCA names, which SignUtil uses, and their ASN.1 object
 * identifiers, with each entry also carrying its public key algorithm. fromName looks up by name
 * and throws for an unknown one. fromAlgorithmIdentifier looks up by identifier and reports an
 * unknown one as a null algorithm instead of throwing.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * The signature algorithms: their JCA names and object identifiers (RFC 3279, 4055, 5758).
 * RSA_NONE is rsaEncryption, whose digest a CMS signer names apart.
 */
public enum SignatureAlg {
    /**
     * Each trailing int list holds the object identifier's arcs, which are compared element by
     * element with Arrays.equals against a decoded identifier.
     */
    RSA_NONE("NONEwithRSA", AsymmetricAlg.RSA, 1, 2, 840, 113549, 1, 1, 1),
    RSA_SHA1("SHA1withRSA", AsymmetricAlg.RSA, 1, 2, 840, 113549, 1, 1, 5),
    RSA_SHA256("SHA256withRSA", AsymmetricAlg.RSA, 1, 2, 840, 113549, 1, 1, 11),
    RSA_SHA384("SHA384withRSA", AsymmetricAlg.RSA, 1, 2, 840, 113549, 1, 1, 12),
    RSA_SHA512("SHA512withRSA", AsymmetricAlg.RSA, 1, 2, 840, 113549, 1, 1, 13),
    ECDSA_SHA1("SHA1withECDSA", AsymmetricAlg.ECDSA, 1, 2, 840, 10045, 4, 1),
    ECDSA_SHA256("SHA256withECDSA", AsymmetricAlg.ECDSA, 1, 2, 840, 10045, 4, 3, 2),
    ECDSA_SHA384("SHA384withECDSA", AsymmetricAlg.ECDSA, 1, 2, 840, 10045, 4, 3, 3),
    ECDSA_SHA512("SHA512withECDSA", AsymmetricAlg.ECDSA, 1, 2, 840, 10045, 4, 3, 4);

    private final String name;
    private final AsymmetricAlg asymmetricAlg;
    private final int[] oid;

    SignatureAlg(String name, AsymmetricAlg asymmetricAlg, int... oid) {
        this.name = name;
        this.asymmetricAlg = asymmetricAlg;
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public AsymmetricAlg getAsymmetricAlg() {
        return asymmetricAlg;
    }

    /**
     * The comparison ignores case, so sha256withrsa finds RSA_SHA256.
     */
    public static SignatureAlg fromName(String aName) {
        for (SignatureAlg alg : values()) {
            if (alg.name.equalsIgnoreCase(aName)) {
                return alg;
            }
        }
        throw new ESYARuntimeException("unknown signature algorithm " + aName);
    }

    /** The algorithm of the identifier (null for another) and its parameters (none of these takes any). */
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithm) {
        // A linear scan in which the first entry whose arcs equal the identifier's wins; the
        // identifier's parameters are never read.
        for (SignatureAlg alg : values()) {
            if (Arrays.equals(alg.oid, aAlgorithm.getAlgorithm().value)) {
                return new Pair<SignatureAlg, AlgorithmParams>(alg, null);
            }
        }
        // Callers must check first() for null; the Pair itself is never null.
        return new Pair<SignatureAlg, AlgorithmParams>(null, null);
    }
}
