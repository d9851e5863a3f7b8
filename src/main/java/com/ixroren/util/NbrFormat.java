package com.ixroren.util;

import com.ixroren.bench.OpticBench;

import java.text.DecimalFormat;

/**
 * Utility for conversions of numeric types to formatted strings
 */

public class NbrFormat {
    /**
     * The pattern "#.00" prints no leading zero for values below one, so 0.5 becomes ".50" and
     * -0.25 becomes "-.25".
     */
    static private DecimalFormat DF2D = new DecimalFormat("#.00");

    /**
     * Takes a double and returns a 2 - decimal - place string
     * @param dNbr the number to be formatted
     * @return string representation of the number
     */
    static public String format(double dNbr) {
        // Rounds to the nearest hundredth before formatting, so the result does not depend on the
        // rounding mode DecimalFormat applies by default.
        return DF2D.format(Math.round(dNbr * 100) / 100.0);
    }

    /**
     * Converts a pixel distance to bench units, snapping to the nearest grid step when snapping is
     * on. With 50 pixels per unit and 4 snaps per unit, 63 pixels gives round(5.04) = 5, then 5 /
     * 4 = 1.25. A null bench formats the raw value unscaled.
     */
    static public String formatAndScale(double dNbr, OpticBench ob) {
        if (ob != null) {
            int pixPerUnit = ob.getPixPerUnit();
            if (!ob.isSnapToGrid()) {  // is snap to grid disabled
                return NbrFormat.format(dNbr / pixPerUnit);
            }
            int snapsPerUnit = ob.getSnapsPerUnit();
            float fTemp = Math.round(dNbr * snapsPerUnit / pixPerUnit);
            return NbrFormat.format(fTemp / snapsPerUnit);
        } else {
            return NbrFormat.format(dNbr);
        }
    }
    /**
     * Takes a number and a text pattern prefix, returns a String formatted
     * to the prefix pattern
     * @param pattern DecimalFormat pattern (must be a valid DecimalFormat)
     * @param f  number to be formatted
     * @return String formatted to pattern
     */
    static public String format(String pattern, double f) {
        return new java.text.DecimalFormat(pattern).format(f);
    }

    /**
     * The cast truncates toward zero instead of rounding, so 0.9999 radians gives 57°.
     */
    static public String toDeg(double f) {
        return ((int)(f*180/Math.PI)) + "\u00B0";
    }
}
