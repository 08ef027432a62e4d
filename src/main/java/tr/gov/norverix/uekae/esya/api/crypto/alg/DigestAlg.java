package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * The digest algorithms: their names, output lengths and object identifiers.
 */
public enum DigestAlg {
    /**
     * ConstantsUtil indexes its PKCS#11 table by ordinal, so this order must match its rows: SHA1,
     * SHA224, SHA256, SHA384, SHA512.
     */
    SHA1("SHA-1", 20, 1, 3, 14, 3, 2, 26),
    SHA224("SHA-224", 28, 2, 16, 840, 1, 101, 3, 4, 2, 4),
    SHA256("SHA-256", 32, 2, 16, 840, 1, 101, 3, 4, 2, 1),
    SHA384("SHA-384", 48, 2, 16, 840, 1, 101, 3, 4, 2, 2),
    SHA512("SHA-512", 64, 2, 16, 840, 1, 101, 3, 4, 2, 3);

    private final String name;
    private final int digestLength;
    private final int[] oid;

    DigestAlg(String name, int digestLength, int... oid) {
        this.name = name;
        this.digestLength = digestLength;
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public int getDigestLength() {
        return digestLength;
    }

    /** The algorithm of a name, with or without its hyphen: SHA-256 and SHA256 both name SHA256. */
    public static DigestAlg fromName(String aName) {
        for (DigestAlg alg : values()) {
            // Case-insensitive against both the JCA name and the constant's name, so sha-256 and
            // SHA256 both match. An unknown name throws.
            if (alg.name.equalsIgnoreCase(aName) || alg.name().equalsIgnoreCase(aName)) {
                return alg;
            }
        }
        throw new ESYARuntimeException("unknown digest algorithm " + aName);
    }

    /** The algorithm of the object identifier, or null for another. */
    public static DigestAlg fromOID(int[] aOID) {
        for (DigestAlg alg : values()) {
            if (Arrays.equals(alg.oid, aOID)) {
                return alg;
            }
        }
        // Unlike fromName, an unknown identifier gives null rather than an exception.
        return null;
    }

    public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithm) {
        // Only the object identifier's arcs are compared; the identifier's parameters are not
        // read.
        return fromOID(aAlgorithm.getAlgorithm().value);
    }
}
