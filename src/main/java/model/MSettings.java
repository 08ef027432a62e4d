/*
 * Stores user settings (language, log level, um level and admin mode) and moves them between a
 * properties file and MRegistry. The file path comes from the registry's user.config keys, so the
 * registry must be initialised first. loadFromFile reads the file; on any failure, including a
 * missing file, it rewrites the file from the current field values. The setters clamp their input,
 * so values loaded from the file or the registry are range-checked.
 */
package model;

import controller.CUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class MSettings {

  protected MLanguage language;
  protected int logLevel;
  protected int umLevel;
  protected boolean adminMode = false;

  public MSettings () {
    language = MLanguage.getDefaultLanguage();
    logLevel = 0;
    umLevel = 0;
  }

  /**
   * Joins user.config.basepath and user.config.filename with CUtil's separator.
   */
  protected String getFilePath () {
    String path = (String) MRegistry.getInstance().get("user.config.basepath");
    String filename = (String) MRegistry.getInstance().get("user.config.filename");
    return path + CUtil.getPathSeparator() + filename;
  }

  public void loadFromFile () throws IOException {

    Properties properties = new Properties();
    FileInputStream stream;

    try {
      stream = new FileInputStream(getFilePath());
      try {
        properties.load(stream);
      } finally {
        stream.close();
      }

      // An um value of 100 or more, or admin mode already set in the registry, turns admin mode
      // on. For example, um=150 gives admin mode true and umLevel 150. Nothing here turns admin
      // mode off.
      if (properties.containsKey("um")) {
        if (Integer.parseInt(properties.getProperty("um")) >= 100 ) {
          setAdminMode(true);
        }

        if (MRegistry.getInstance().getAdminMode()) {
          setAdminMode(true);
        }

        setUmLevel(Integer.parseInt(properties.getProperty("um")));
      }

      // A missing log.level makes parseInt throw, which lands in the outer catch. By then um and
      // admin mode may already have been applied.
      setLogLevel(Integer.parseInt(properties.getProperty("log.level")));

      // A missing or unsupported language makes the constructor throw, so the default language is
      // used instead.
      try {
        setLanguage(new MLanguage(properties.getProperty("language")));
      } catch (Exception e) {
        setLanguage(MLanguage.getDefaultLanguage());
      }

    } catch(Exception e) {

      // Rewrites the file with the current fields: for example log.level=0, language=tr and um=0
      // after construction. Any entries already loaded into properties are written back as well.
      FileOutputStream stream1 = new FileOutputStream(getFilePath());
      properties.setProperty("log.level", Integer.toString(logLevel));
      properties.setProperty("language", language.getCode());
      properties.setProperty("um", Integer.toString(umLevel));
      properties.store(stream1, "init");
      stream1.close();
    }
  }

  public void saveToFile () throws IOException {

    Properties properties = new Properties();
    FileOutputStream stream = new FileOutputStream(getFilePath());
    properties.setProperty("log.level", Integer.toString(logLevel));
    properties.setProperty("language", language.getCode());
    properties.setProperty("um", Integer.toString(umLevel));
    properties.store(stream, "updated");
    stream.close();
  }

  /**
   * Copies language, log level and um level from the registry; admin mode is not copied.
   */
  public void loadFromRegistry () {
    setLanguage(MRegistry.getInstance().getLanguage());
    setLogLevel(MRegistry.getInstance().getLogLevel());
    setUmLevel(MRegistry.getInstance().getUmLevel());

  }

  public void saveToRegistry () {
    MRegistry.getInstance().setLanguage(language);
    MRegistry.getInstance().setUmLevel(umLevel);
    MRegistry.getInstance().setLogLevel(logLevel);
    MRegistry.getInstance().setAdminMode(adminMode);
  }

  public void setLanguage (MLanguage lang) {
    language = lang;
  }

  public MLanguage getLanguage () {
    return language;
  }

  /**
   * Only levels 1 to 8 are kept; anything else, such as 9 or -1, becomes 0, which disables
   * logging.
   */
  public void setLogLevel (int pLogLevel) {
    if (pLogLevel > 0 && pLogLevel < 9) {
      logLevel = pLogLevel;
    } else {
      logLevel = 0;
    }
  }

  public int getLogLevel () {
    return logLevel;
  }

  public boolean isLoggingEnabled () {

    return (logLevel != 0);
  }

  /**
   * Negative values become 0, and there is no upper bound.
   */
  public void setUmLevel (int pUmLvl) {
    if (pUmLvl > -1) {
      umLevel = pUmLvl;
    } else {
      umLevel = 0;
    }
  }

  public int getUmLevel () {
    return umLevel;
  }

  public boolean isAdminMode() {
    return adminMode;
  }

  public void setAdminMode(boolean adminMode) {
    this.adminMode = adminMode;
  }
}
