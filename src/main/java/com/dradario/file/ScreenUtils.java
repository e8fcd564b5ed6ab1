/*
 * Small Android and libGDX queries: whether a package is installed, and the current graphics size
 * ordered landscape-style.
 */
package com.dradario.file;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;

import com.badlogic.gdx.Gdx;

public final class ScreenUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean result;
        try {
            // An absent package throws NameNotFoundException, which maps to false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            result = true;
        } catch (final PackageManager.NameNotFoundException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Returns the screen size with the longer side first.
     */
    public static Point getScreenSize() {
        final int width = Gdx.graphics.getWidth();
        final int height = Gdx.graphics.getHeight();

        final int _width;
        final int _height;

        if (width < height) {
            _width = width;
            _height = height;
        } else {
            _width = height;
            _height = width;
        }
        // _width holds the smaller side, so a 1080x1920 portrait surface yields Point(1920, 1080),
        // the same as a landscape one.
        return new Point(_height, _width);
    }

}
