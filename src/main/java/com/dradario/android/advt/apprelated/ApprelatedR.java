/*
 * Groups integer resource identifiers into nested classes for animations, view ids and a layout,
 * so code in the package can refer to these resources through named constants.
 */
package com.dradario.android.advt.apprelated;

public final class ApprelatedR {

    public static final class Anim {
        public static final int apprelated_text_item_in=0x7f04000b;
        public static final int apprelated_text_item_out=0x7f04000c;
    }

    public static final class Id {
        public static final int none=0x7f0d0014;
        public static final int adjust_height=0x7f0d003a;
        public static final int adjust_width=0x7f0d003b;
        public static final int apprelated_arrow = 0x7f0d0004;
        public static final int apprelated_icon = 0x7f0d0005;
        public static final int apprelated_title = 0x7f0d0006;
    }

    public static final class Layout {
        public static final int apprelated_view=0x7f03001f;
    }

}
