/*
 * Holds a language code limited to "tr" or "en", matched case-insensitively. The code is stored
 * lowercased so that Langs.valueOf in toString finds the matching enum constant. The display name
 * comes from Application.tr.
 */
package model;

import controller.Application;

public class MLanguage {

  public static final String ENGLISH = "en";
  public static final String TURKISH = "tr";

  protected String code;

  /**
   * "EN" passes isSupported and is stored as "en". A null code fails inside isSupported with a
   * NullPointerException.
   */
  public MLanguage (String pCode) throws Exception {
    if (!isSupported(pCode)) {
      throw new Exception("unsupported language");
    }
    code = pCode.toLowerCase();
  }

  public String toString() {
    Langs currentLang = Langs.valueOf(code);
    switch (currentLang) {
      case tr: return Application.tr("turkish", MLanguage.TURKISH);
      case en: return Application.tr("english", MLanguage.ENGLISH);
      default: return "unknown language";
    }
  }

  public String getCode() {
    return code;
  }

  /**
   * Returns Turkish. The catch cannot trigger for "tr", because isSupported accepts that code.
   */
  public static MLanguage getDefaultLanguage () {

    MLanguage lang = null;
    try {
      lang = new MLanguage("tr");
    } catch (Exception e) {
      Application.logger.severe(e.getMessage());
    }
    return lang;
  }

  public static boolean isSupported (String code) {
    return (code.equalsIgnoreCase("tr") || code.equalsIgnoreCase("en"));
  }

  public boolean isTurkish () {
    return code.equalsIgnoreCase("tr");
  }

  public boolean isEnglish () {
    return code.equalsIgnoreCase("en");
  }
}
