/*
 * A text span that forces one stored Typeface on text, both when it is drawn and when it is
 * measured, so layout widths match what is drawn. The family string only goes to the TypefaceSpan
 * superclass; the font actually applied is the stored one.
 */
package com.dradario.base_android.util.dialogs;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int old = ((paint.getTypeface() == null) ? 0 : paint.getTypeface().getStyle());
        // Style bits the old typeface had but the new one lacks are faked; for example old
        // BOLD|ITALIC (3) and new BOLD (1) give fake = 2, so only italic is emulated, by skewing.
        int fake = old & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
