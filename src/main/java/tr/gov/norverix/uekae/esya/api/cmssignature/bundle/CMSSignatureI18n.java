/*
 * Looks up a message by its key's name in the cmsMessages bundle for the library's current locale
 * and fills the placeholders with the arguments.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

/**
 * Messages of the CMS signature classes, in the library's locale (I18nSettings).
 */
public class CMSSignatureI18n {

    public static String getMsg(E_KEYS aKey, Object... aArguments) {
        // Passes the locale on every call, so a changed library locale takes effect at once. An
        // unknown key throws MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("tr.gov.norverix.uekae.esya.api.cmssignature.bundle.cmsMessages", I18nSettings.getLocale());
        return MessageFormat.format(bundle.getString(aKey.name()), aArguments);
    }
}
