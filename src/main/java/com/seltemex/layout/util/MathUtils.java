/*
 * Multiplies a value by a factor, with no rounding and no range check.
 */
package com.seltemex.layout.util;

public class MathUtils {

    public static double scale(double value, double factor) {
        return value * factor;
    }
}
