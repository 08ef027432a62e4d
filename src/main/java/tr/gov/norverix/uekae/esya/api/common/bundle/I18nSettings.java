package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * Sets locale used by library in all api.
 */
public class I18nSettings
{
	static List<LocaleChangeListener> localeListeners = new ArrayList<>();
	private static final String nullListenerMessage = decode("");

	/**
	 * Default locale initially set to the java default locale.
	 */
	static Locale currentLocale = Locale.getDefault();

	/**
	 * Interface that must be implemented by api resource provider coders.
	 */
	public interface LocaleChangeListener {
		void localeChanged(Locale aNewLocale);
	}

	/**
	 * Add an object that implement {@link LocaleChangeListener} interface that's method named 
	 * {@link LocaleChangeListener#localeChanged(Locale)} will be called when locale of library is changed.
	 * 
	 * @param aListener Object implementing {@link LocaleChangeListener} interface
	 */
	public static void addLocaleSetListener(LocaleChangeListener aListener) {
		if (aListener != null)
			localeListeners.add(aListener);		
		else
			throw new ESYARuntimeException(nullListenerMessage);
	}

	/**
	 * Sets locale of library. After that all library provided messages changes to given locale.
	 * 
	 * @param aLocale Locale for messages.
	 */
	public static void setLocale(Locale aLocale) {
		if (aLocale != null) {
			currentLocale = aLocale;
			for (LocaleChangeListener localeListener : localeListeners) {
				localeListener.localeChanged(currentLocale);
			}
		}
	}

	/**
	 * Get current locale of library messages.
	 * @return Current locale used in library.
	 */
	public static Locale getLocale() {
		return currentLocale;
	}

	// Decodes an XOR-obfuscated string constant
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
