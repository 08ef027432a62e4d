/*
 * Looks up localized certificate messages by key in one resource bundle, which is loaded for the
 * library's current locale when the class initializes. A listener registered at class load can
 * replace the bundle later, so message reads the field at each call rather than keeping a copy.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

/**
 * Messages of the certificate classes, in the library's locale (I18nSettings).
 */
public class CertI18n {

    /**
     * Keys into the certMessages bundle; pass one to message to get its localized text.
     */
    public static final String EKU_SERVER_AUTHENTICATION = "eku.server.authentication";
    public static final String EKU_CLIENT_AUTHENTICATION = "eku.client.authentication";
    public static final String EKU_CODE_SIGNING = "eku.code.signing";
    public static final String EKU_EMAIL_PROTECTION = "eku.email.protection";
    public static final String EKU_IPSEC_END_SYSTEM = "eku.ipsec.end.system";
    public static final String EKU_IPSEC_TUNNEL = "eku.ipsec.tunnel";
    public static final String EKU_IPSEC_USER = "eku.ipsec.user";
    public static final String EKU_TIME_STAMPING = "eku.time.stamping";
    public static final String EKU_OCSP_SIGNING = "eku.ocsp.signing";
    public static final String EKU_DVCS = "eku.dvcs";
    public static final String COUNTRYCITIZENSHIP = "country.citizenship";
    public static final String COUNTRYRESIDENCE = "country.residence";
    public static final String DATEOFBIRTH = "date.of.birth";
    public static final String GENDER = "gender";
    public static final String PLACEOFBIRTH = "place.of.birth";
    public static final String ROLE = "role";

    /** Set again by CertLocaleChangeListener when the library's locale changes. */
    static ResourceBundle bundle = ResourceBundle.getBundle("tr.gov.norverix.uekae.esya.api.common.bundle.cert.certMessages", I18nSettings.getLocale());

    static {
        // Static initializers run in textual order, so the bundle field above is already loaded
        // before the listener that replaces it is registered.
        I18nSettings.addLocaleSetListener(new CertLocaleChangeListener());
    }

    /**
     * ResourceBundle.getString throws MissingResourceException when the bundle has no such key.
     */
    public static String message(String aKey) {
        return bundle.getString(aKey);
    }
}
