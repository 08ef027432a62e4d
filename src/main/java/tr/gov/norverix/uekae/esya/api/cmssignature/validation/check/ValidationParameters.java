package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

/**
 * The parameters of the checkers, by their keys.
 */
public enum ValidationParameters {
    ProvidedCertList(ValidationConstants.CERTS_PROVIDED);

    /**
     * getName returns this key, not the enum constant's name.
     */
    private final String name;

    ValidationParameters(String aName) {
        name = aName;
    }

    public String getName() {
        return name;
    }
}
