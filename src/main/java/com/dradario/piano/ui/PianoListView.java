/*
 * ListView with a transparent, selector-free look and a drawable divider, which every constructor
 * applies through initStyle. Two nested RelativeLayout parameter sets pin the list to the parent's
 * right edge at full height. They size width and margins from values on a 1136 by 640 design,
 * scaled to the screen through DensityUtils.
 */
package com.dradario.piano.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradario.viewport.DensityUtils;
import com.dradario.christmas.piano.R;

public class PianoListView extends ListView {

    public PianoListView(Context context) {
        super(context);
        initStyle();
    }

    public PianoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public PianoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    private void initStyle() {
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A zero cache colour hint keeps scrolling from drawing a solid colour behind the
        // transparent rows.
        setCacheColorHint(0x00000000);
        setDivider(getResources().getDrawable(R.drawable.chords_listview_divider));
    }

    public static final class NarrowLayoutParams extends RelativeLayout.LayoutParams {

        public NarrowLayoutParams(Point screenSize) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Narrow column: 146 design units wide, 108 in from the right edge, with 20 at top and
            // bottom.
            rightMargin = DensityUtils.scaleWidth(108, screenSize.x, 1136);
            // Assigning width replaces the WRAP_CONTENT passed to super.
            width = DensityUtils.scaleWidth(146, screenSize.x, 1136);
            bottomMargin = DensityUtils.scaleHeight(20, screenSize.y, 640);
            topMargin = DensityUtils.scaleHeight(20, screenSize.y, 640);

            addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    public static final class WideLayoutParams extends RelativeLayout.LayoutParams {

        public WideLayoutParams(Point screenSize) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Wide column: 396 units wide and 12 in from the right, with a 172 top margin in place
            // of the narrow column's 20.
            rightMargin = DensityUtils.scaleWidth(12, screenSize.x, 1136);
            width = DensityUtils.scaleWidth(396, screenSize.x, 1136);
            bottomMargin = DensityUtils.scaleHeight(20, screenSize.y, 640);
            topMargin = DensityUtils.scaleHeight(172, screenSize.y, 640);

            addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

}
