package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

/**
 * The keys of the checkers' parameters, and their shared messages.
 */
public class ValidationConstants {

    /** The signed data (ESignedData). */
    public static final String SIGNED_DATA = "SignedData";
    /** The signer's certificate (ECertificate). */
    public static final String SIGNATURE_CERTIFICATE = "SignatureCertificate";
    /** Certificates to look among (List of ECertificate). */
    public static final String CERTS_PROVIDED = "ProvidedCertificates";
    /** Booleans: a semi validation; a Turkish electronic signature. */
    public static final String SEMI_VALIDATION = "SemiValidation";
    /**
     * Keys are matched by exact text, so changing a value breaks parameter maps built with the old
     * text.
     */
    public static final String IS_TURKISH_ESIGNATURE = "IsTurkishESignature";
    /** Present: check the time-stamp's certificate at TEST_TIME (Calendar) rather than now. */
    public static final String OBTAIN_TS_CERT_HISTORICALLY = "ObtainTSCertHistorically";
    public static final String TEST_TIME = "TestTime";

    /**
     * This is the text for a parameter whose value is not of the type listed for its key above.
     */
    public static final String MESSAGE_WRONG_PARAMETER_TYPE = "A parameter has the wrong type";
}
