/*
 * Process-wide key/value store of runtime configuration, created once through getInstance. The
 * constructor seeds defaults for language, log level, um level, file names and admin mode. It then
 * adds library and base paths for the detected platform: Windows, macOS or Linux. Path helpers
 * join these entries with CUtil's separator. The typed getters cast the stored objects back, and
 * MSettings copies values in and out of the store.
 */
package model;

import com.sun.jna.Platform;

import controller.Application;
import controller.CUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;

public class MRegistry {

  private static MRegistry instance = null;

  // concurrent: initPkcs11Thread publishes the wrapper while bootstrap logs the registry
  protected ConcurrentHashMap<String, Object> storage = new ConcurrentHashMap<String, Object>();

  public void set (String key, Object value) {
    storage.put(key, value);
  }

  public Object get (String key) {
    return storage.get(key);
  }

  /**
   * Platform paths are set only for Windows, macOS and Linux; on Windows they come from the windir
   * and USERPROFILE variables.
   */
  protected MRegistry () {

    set("language", MLanguage.getDefaultLanguage());
    set("log.level", 0);
    set("um", 0);
    set("log.filename", "akia.log");
    set("user.config.filename", "akia.ini");
    set("admin.mode", false);

    if (Platform.isWindows()) {
      set("library.basepath", System.getenv("windir") + CUtil.getPathSeparator() + "system32");
      set("library.pkcs11.filename", "akisp11.dll");
      set("log.basepath", System.getenv("USERPROFILE"));
      set("user.config.basepath", System.getenv("USERPROFILE"));
    }

    if (Platform.isMac()) {
      set("library.basepath", "/usr/local/lib");
      set("library.pkcs11.filename", "libakisp11.dylib");
      set("log.basepath", System.getenv("HOME"));
      set("user.config.basepath", System.getenv("HOME"));
    }

    if (Platform.isLinux()) {
      set("library.basepath", "/usr/lib");
      set("library.pkcs11.filename", "libakisp11.so");
      set("log.basepath", System.getenv("HOME"));
      set("user.config.basepath", System.getenv("HOME"));
    }


  }

  /**
   * Joins log.basepath and log.filename with CUtil's separator, for example a home directory
   * followed by akia.log.
   */
  public String getLogFilePath () {
    return get("log.basepath") + CUtil.getPathSeparator() + get("log.filename");
  }

  public String getPkcs11LibraryPath () {
    return get("library.basepath") + CUtil.getPathSeparator() + get("library.pkcs11.filename");
  }

  public void setLanguage (MLanguage language) {
    set("language", language);
  }

  public MLanguage getLanguage () {
    return (MLanguage) get("language");
  }

  public void setLogLevel (int logLevel) {
    set("log.level", logLevel);
  }

  /**
   * Unboxes the Integer that setLogLevel or the constructor stored under this key.
   */
  public int getLogLevel () {
    return (int) get("log.level");
  }

  public void setUmLevel (int umLvl) {
    set("um", umLvl);
  }

  public int getUmLevel () {
    return (int) get("um");
  }

  public void setAdminMode (boolean adminMode) {
    set("admin.mode", adminMode);
  }

  public Boolean getAdminMode () {
    return (Boolean) get("admin.mode");
  }

  public void setLogBasepath (String logBasepath) {
    // A null value is ignored here, because ConcurrentHashMap rejects null values with a
    // NullPointerException.
    if (null == logBasepath) {
      return;
    }
    set("log.basepath", logBasepath);
  }

  /**
   * Synchronized lazy creation ensures that the defaults are seeded exactly once.
   */
  public static synchronized MRegistry getInstance () {
    if(instance == null) {
      instance = new MRegistry();
    }

    return instance;
  }

  /**
   * Forces creation so that defaults exist before other code reads the registry.
   */
  public static void init () {
    getInstance();
  }

  /**
   * Writes every entry at config level; ConcurrentHashMap gives no defined key order.
   */
  public void log () {

    Iterator it = storage.keySet().iterator();
    while(it.hasNext()) {
      String key = (String) it.next();
      String value = storage.get(key).toString();
      Application.logger.config("registry." + key + " = " + value);
    }
  }

  /**
   * Writes every environment variable at config level, reading each value back from System.getenv.
   */
  public void printEnv () {

    Iterator it = System.getenv().keySet().iterator();
    while(it.hasNext()) {
      String key = (String) it.next();
      String value = System.getenv().get(key);
      Application.logger.config("environment." + key + " = " + value);
    }
  }
}
