/*
 * Fixed integer resource ids for the promo layout and its views, used by AppPromoActivity.
 */
package com.dradario.android.advt.internal;

/**
 * Resource ids used by {@link AppPromoActivity}.
 */
public final class AppPromoResources {
    /**
     * These must equal the ids the inflated layout declares, or findViewById returns null.
     */
    public static final class Id {
        public static final int btn_gp = 2131558548;
        public static final int iv_bg = 2131558545;
        public static final int btn_close = 2131558547;
        public static final int iv_content = 2131558546;
        public static final int ic_logo = 2131558549;
    }

    public static final class Layout {
        public static final int app_promo = 2130903070;
    }
}
