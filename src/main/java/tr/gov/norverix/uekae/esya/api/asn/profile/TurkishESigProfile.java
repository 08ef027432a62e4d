package tr.gov.norverix.uekae.esya.api.asn.profile;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The Turkish electronic signature profiles, each named by its signature policy identifier
 * (the public profile guide: P2 short-term, P3 long-term with CRLs, P4 long-term with OCSP).
 */
public enum TurkishESigProfile {
    /**
     * P2, P3 and P4 differ only in the second-to-last arc of the policy identifier.
     */
    P2_1(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 3, 1, 1}),
    P3_1(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 3, 2, 1}),
    P4_1(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 3, 3, 1});

    private final Asn1ObjectIdentifier policyOID;

    TurkishESigProfile(int[] aPolicyOID) {
        // Built once per constant, so fromOID compares against these shared instances.
        policyOID = new Asn1ObjectIdentifier(aPolicyOID);
    }

    /** The profile of the signature policy, or null for another policy. */
    public static TurkishESigProfile fromOID(Asn1ObjectIdentifier aPolicyOID) {
        // A linear search over the constants.
        for (TurkishESigProfile profile : values()) {
            if (profile.policyOID.equals(aPolicyOID)) {
                return profile;
            }
        }
        // Any other policy gives null, not an exception, so callers must check.
        return null;
    }
}
