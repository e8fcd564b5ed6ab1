/*
 * Decides whether a stored marker matches a value derived from this device's build fields.
 * isTurboInstalled reads an int under "turbo" from the preferences file named after the app's
 * package and compares it with getDeviceHash. getDeviceHash folds build field lengths and the
 * serial into a UUID and returns that UUID's hash code.
 */
package com.dradario.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.UUID;

@SuppressWarnings("FinalStaticMethod")
public final class TurboChecker {

    private final static String[] TURBO_PACKAGES = {
            "com.appturbo.appturboDE",
            "com.appturbo.appturboAU",
            "com.appturbo.appturboBR",
            "com.appturbo.appturboCA",
            "com.appturbo.appturboDK",
            "com.appturbo.appturboES",
            "com.appturbo.appturboFI",
            "com.appturbo.appturboIT",
            "com.appturbo.appturboMX",
            "com.appturbo.appturboNL",
            "com.appturbo.appturboNO",
            "com.appturbo.appturboRU2",
            "com.appturbo.appturboSE",
            "com.appturbo.appturboUK",
    };

    public static boolean isTurboInstalled(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE
        );

        // A missing key reads as -1, so it matches only when the device hash itself is -1.
        final int turboHash = preferences.getInt("turbo", -1);
        return turboHash == getDeviceHash();
    }

    private static int getDeviceHash() {
        // The string is "35" plus seven digits, each a field's length mod 10; a BOARD of "msm8996"
        // (length 7) adds the digit 7.
        final String m_szDevIDShort = "35" +
                Build.BOARD.length()%10 + Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10;

        String serial;
        try {
            final Class<?> build = Build.class;
            final Field serialField = build.getField("SERIAL");

            // If the reflective lookup or read fails in any way, the literal "serial" is used
            // instead, so a hash is still produced.
            serial = serialField.get(null).toString();
        } catch (final Exception ex) {
            serial = "serial";
        }

        // The two String hash codes are widened to long and used as the UUID's high and low
        // halves.
        final UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());

        return deviceUuid.hashCode();
    }

}
