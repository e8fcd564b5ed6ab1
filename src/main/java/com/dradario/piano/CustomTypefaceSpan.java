/*
 * Applies a given Typeface to text in both the draw and the measure pass. Where the paint's
 * previous style has bold or italic that the new typeface lacks, it fakes them with fake-bold text
 * and a horizontal skew.
 */
package com.dradario.piano;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span to set custom typeface
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface);
    }

    private static void applyStyle(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // These are the style bits the old paint had that the new typeface lacks. Example: an old
        // BOLD_ITALIC (3) over a plain typeface (0) gives 3, so both fake bold and the skew are
        // set.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & android.graphics.Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & android.graphics.Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
