/*
 * Language codes whose constant names match the lowercase codes that MLanguage stores.
 */
package model;

public enum Langs {
  tr,
  en;
}
