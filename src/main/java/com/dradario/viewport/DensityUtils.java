/*
 * Both methods scale base by currentWidth over a fixed divisor, 1136 or 640, and round the result;
 * for example scaleWidth(10, 2272, h) = 20.
 */
package com.dradario.viewport;

public final class DensityUtils {

    public static int scaleWidth(float base, float currentWidth, float currentHeight) {
        return Math.round((currentWidth / 1136f) * base);
    }

    public static int scaleHeight(float base, float currentWidth, float currentHeight) {
        return Math.round((currentWidth / 640f) * base);
    }
}
