/*
 * Lazily created singleton that holds every Swing icon used by the application. All icons are
 * loaded from the classpath folder "icon/" when the single instance is constructed, so the first
 * getInstance call pays the whole loading cost.
 */
package model;

import javax.swing.ImageIcon;

/**
 * @brief Global icon storage
 */
public class MIcon {

  private static MIcon instance = null;

  public final ImageIcon APPLICATION = getIcon("application.png");
  public final ImageIcon CARD_READER_WITH_CARD = getIcon("reader_withcard.png");
  public final ImageIcon CARD_READER_WITHOUT_CARD = getIcon("reader_withoutcard.png");
  public final ImageIcon UNKNOWN_CARD = getIcon("unknown_card.png");
  public final ImageIcon RECOGNIZED_CARD = getIcon("recognized_card.png");
  public final ImageIcon SYSTEM = getIcon("system.png");
  public final ImageIcon CERTIFICATE = getIcon("certificate.png");
  public final ImageIcon CERTIFICATE_KDS = getIcon("certificate_KDS.png");
  public final ImageIcon CERTIFICATE_DEFAULT = getIcon("certificate_default.png");
  public final ImageIcon CERTIFICATE_SET_AS_DEFAULT = getIcon("certificate_setasdefault.png");
  public final ImageIcon CERTIFICATE_EXPORT = getIcon("certificate_export.png");
  public final ImageIcon CERTIFICATE_IMPORT = getIcon("certificate_import.png");
  public final ImageIcon PUBLIC_KEY = getIcon("public_key.png");
  public final ImageIcon PRIVATE_KEY = getIcon("private_key.png");
  public final ImageIcon SECRET_KEY = getIcon("secret_key.png");
  public final ImageIcon DATA_OBJECT = getIcon("data_object.png");
  public final ImageIcon LOGIN = getIcon("login.png");
  public final ImageIcon LOGOUT = getIcon("logout.png");
  public final ImageIcon PIN_UNLOCK = getIcon("unlock_pin.png");
  public final ImageIcon PIN_CHANGE = getIcon("change_pin.png");
  public final ImageIcon PUK_CHANGE = getIcon("change_puk.png");
  public final ImageIcon OBJECT_DELETE = getIcon("object_delete.png");

  /**
   * Resolves the file through the class loader of the runtime class. For example, "login.png"
   * becomes the resource "icon/login.png".
   */
  protected ImageIcon getIcon(final String file) {
    return new ImageIcon(getClass().getClassLoader().getResource("icon/" + file));
  }

  /**
   * Synchronized so that concurrent first callers still create, and load icons for, only one
   * instance.
   */
  public static synchronized MIcon getInstance() {
    if(instance == null) {
      instance = new MIcon();
    }

    return instance;
  }
}
