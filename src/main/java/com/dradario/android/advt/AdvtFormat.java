package com.dradario.android.advt;

/**
 * Banner height formats: a fixed standard height, a smart height that follows the screen, or the
 * height the provider picks.
 */
public final class AdvtFormat {
    public static final int DEFAULT = 0;
    public static final int AUTO_HEIGHT = 1;
    public static final int FIXED_HEIGHT = 2;
    public static final int SMART_HEIGHT = 3;

    private AdvtFormat() {
    }
}
