/*
 * Reloads the certificate message bundle whenever I18nSettings.setLocale notifies its listeners,
 * storing it in CertI18n's shared static field so later lookups use the new locale.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.Locale;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

final class CertLocaleChangeListener implements I18nSettings.LocaleChangeListener {

	private static final String bundleBaseName = decode("");

	@Override
	public void localeChanged(Locale aNewLocale) {
		// If no bundle matches, getBundle throws and the previous bundle stays in place.
		CertI18n.bundle = ResourceBundle.getBundle(bundleBaseName, aNewLocale);
	}

	// Decodes an XOR-obfuscated string constant
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
