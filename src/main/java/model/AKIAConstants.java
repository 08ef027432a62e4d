/*
 * Shared bounds on PIN length, from four to sixteen characters.
 */
package model;

public class AKIAConstants {

    public static final int PIN_MIN_LENGTH = 4;
    public static final int PIN_MAX_LENGTH = 16;

}
