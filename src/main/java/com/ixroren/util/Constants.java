/*
 * Holds a fixed set of string keys and integer codes in private static final fields and exposes
 * each one through a public static method of the same name, so callers can read the values but
 * never reassign them. The class has no instance state, and its methods can be called in any
 * order.
 */
package com.ixroren.util;

public class Constants {
    /**
     * Each key's text differs from every other key's, so keys can be told apart with equals. Most
     * keys spell their field name in mixed case, as NUM_RAYS gives "NumRays". Keep new keys
     * unique, or two different lookups would collide.
     */
    private static final String LENS =                "Lens";
    private static final String LENS2 =               "Lens2";
    private static final String MIRROR =              "Mirror";
    private static final String MIRROR_2 =            "Mirror2";
    private static final String SCREEN =              "Screen";
    private static final String SOURCE =              "Source";
    private static final String OBJECT =              "Object";
    private static final String APERTURE =            "Aperture";
    private static final String DIELECTRIC =          "Dielectric";
    private static final String X =                   "X";
    private static final String Y =                   "Y";
    private static final String C1 =                  "C1";
    private static final String C2 =                  "C2";
    private static final String F =                   "F";
    private static final String S =                   "S";
    private static final String ANGLE =               "Angle";
    private static final String SPACING =             "Spacing";
    private static final String SPREAD =              "Spread";
    private static final String BEAM =                "Beam";
    private static final String NUM_RAYS =            "NumRays";
    private static final String BENCH =               "Bench";
    private static final String PCT_SIZE =            "PctSize";
    private static final String TITLE =               "Title";
    private static final String ACTIVE =              "Active";
    private static final String DIRECTION =           "Direction";
    private static final String REFRACTION =          "Refraction";
    private static final String INDEX_CHANGE =        "IndexChange";
    private static final String USER_COLOR =          "UserColor";
    private static final String HELP_IMAGES =         "HelpImages";

    /**
     * Java accepts this 32-bit hex literal as an int, and its value is -1 with all bits set, so a
     * check against -1 also matches it.
     */
    private static final int COLOR_DEFAULT =           0xFFFFFFFF;
    /**
     * The three codes 1, 2 and 3 are distinct, so a returned code can be matched against exactly
     * one of them; a new code must not reuse any of these values.
     */
    private static final int OPEN_FILE_REQUEST =       1;
    private static final int SETTINGS_REQUEST =        2;
    private static final int HELP_INDEX_REQUEST =   3;

    /**
     * Callers read the values only through these methods, so their own compiled code does not
     * embed the text. Changing a value here therefore takes effect after recompiling just this
     * class.
     */
    static public String LENS() {return LENS;}
    static public String LENS2() {return LENS2;}
    static public String MIRROR() {return MIRROR;}
    static public String MIRROR_2() {return MIRROR_2;}
    static public String SCREEN() {return SCREEN;}
    static public String SOURCE() {return SOURCE;}
    static public String OBJECT() {return OBJECT;}
    static public String APERTURE() {return APERTURE;}
    static public String DIELECTRIC() {return DIELECTRIC;}
    static public String X() {return X;}
    static public String Y() {return Y;}
    static public String C1() {return C1;}
    static public String C2() {return C2;}
    static public String F() {return F;}
    static public String S() {return S;}
    static public String ANGLE() {return ANGLE;}
    static public String SPACING() {return SPACING;}
    static public String SPREAD() {return SPREAD;}
    static public String BEAM() {return BEAM;}
    static public String NUM_RAYS() {return NUM_RAYS;}
    static public String BENCH() {return BENCH;}
    static public String PCT_SIZE() {return PCT_SIZE;}
    static public String TITLE() {return TITLE;}
    static public String ACTIVE() {return ACTIVE;}
    static public String DIRECTION() {return DIRECTION;}
    static public String REFRACTION() {return REFRACTION;}
    static public String INDEX_CHANGE() {return INDEX_CHANGE;}
    static public String USER_COLOR() {return USER_COLOR;}
    static public String HELP_IMAGES() {return HELP_IMAGES;}

    /**
     * The results of these calls are not constant expressions in Java, so they cannot serve as
     * switch case labels; callers must compare them with if tests instead.
     */
    static public int COLOR_DEFAULT() {return COLOR_DEFAULT;}
    static public int OPEN_FILE_REQUEST() {return OPEN_FILE_REQUEST;}
    static public int SETTINGS_REQUEST() {return SETTINGS_REQUEST;}
    static public int HELP_INDEX_REQUEST() {return HELP_INDEX_REQUEST;}
}
