package tr.gov.norverix.uekae.esya.api.crypto.alg;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * The digest algorithms: their names and output lengths.
 */
public enum DigestAlg {
    SHA1("SHA-1", 20),
    SHA224("SHA-224", 28),
    SHA256("SHA-256", 32),
    SHA384("SHA-384", 48),
    SHA512("SHA-512", 64);

    private final String name;
    private final int digestLength;

    DigestAlg(String name, int digestLength) {
        this.name = name;
        this.digestLength = digestLength;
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
            if (alg.name.equalsIgnoreCase(aName) || alg.name().equalsIgnoreCase(aName)) {
                return alg;
            }
        }
        throw new ESYARuntimeException("unknown digest algorithm " + aName);
    }
}
