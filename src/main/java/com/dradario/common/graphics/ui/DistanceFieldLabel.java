/*
 * A scene2d label that draws its text, optionally with an offset shadow, through a distance-field
 * shader. Given a DistanceFieldLabelStyle, setStyle uses reflection to store the style and to
 * replace Label's private font cache with the inner DistanceFieldFontCache; other styles take the
 * normal Label path. draw tints and positions that cache once for the shadow and once for the
 * text. The cache's own draw switches the batch to the shader, sets its uniforms, draws, then
 * resets the batch shader.
 */
package com.dradario.common.graphics.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.common.graphics.DistanceFieldShader;

import java.lang.reflect.Field;

public final class DistanceFieldLabel extends Label {

    /**
     * Shared scratch instances, so draw must not run concurrently across labels.
     */
    private static final Color TEMP_COLOR = new Color();
    private static final Color SHADOW_COLOR = new Color();

    private final Vector2 shadowOffset;
    /**
     * False until disableShadow(false) is called, so a new label draws no shadow.
     */
    private boolean shadowEnabled;
    private DistanceFieldShader shader;

    public static final class DistanceFieldLabelStyle extends LabelStyle {
        public Color outlineColor;

        public DistanceFieldLabelStyle() { }

        public DistanceFieldLabelStyle(BitmapFont font, Color fontColor, Color outlineColor) {
            super(font, fontColor);
            this.outlineColor = outlineColor;
        }
    }

    /**
     * Label's constructor applies the style through the overridden setStyle, so the distance-field
     * cache is installed before shadowOffset is assigned.
     */
    public DistanceFieldLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        shadowOffset = new Vector2(0, -1.0f);
    }

    @Override
    public void setStyle(LabelStyle style) {
        if (style == null)
            throw new IllegalArgumentException("style cannot be null.");
        if (style.font == null)
            throw new IllegalArgumentException("Missing LabelStyle font.");

        // Distance-field styles skip Label.setStyle and write Label's private style and cache
        // fields directly. If reflection throws, the stack trace is printed and the normal path
        // runs instead, which leaves the stock cache in place.
        boolean doSuper = !(style instanceof DistanceFieldLabelStyle);
        if (!doSuper) {
            try {
                final Field styleField = Label.class.getDeclaredField("style");
                styleField.setAccessible(true);
                styleField.set(this, style);

                final Field cacheField = Label.class.getDeclaredField("cache");
                cacheField.setAccessible(true);
                // A smoothing of 0.125 becomes the shader thresholds 0.4375 and 0.5625 when the
                // cache draws.
                cacheField.set(this, new DistanceFieldFontCache(style.font, style.font.usesIntegerPositions(), 0.125f));

                invalidateHierarchy();
            } catch (Exception e) {
                e.printStackTrace();
                doSuper = true;
            }
        }

        if (doSuper) {
            super.setStyle(style);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Lays out the text first so the cache holds current glyphs before it is tinted and drawn.
        validate();

        final Color color = TEMP_COLOR.set(getColor());
        color.a *= parentAlpha;
        final LabelStyle labelStyle = getStyle();

        final BitmapFontCache cache = getBitmapFontCache();

        if (labelStyle.background != null) {
            batch.setColor(color.r, color.g, color.b, color.a);
            labelStyle.background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }

        if (shadowEnabled) {
            // The shadow color is the font's color times the outline color, or times fontColor for
            // plain styles, with parent alpha applied. It is drawn first so the text covers it.
            final Color shadowColor = SHADOW_COLOR.set(labelStyle.font.getColor());
            shadowColor.a *= parentAlpha;
            final Color outlineColor = (labelStyle instanceof DistanceFieldLabelStyle) ? ((DistanceFieldLabelStyle)labelStyle).outlineColor : labelStyle.fontColor;
            if (outlineColor != null) shadowColor.mul(outlineColor);
            cache.tint(shadowColor);
            cache.setPosition(getX() + shadowOffset.x, getY() + shadowOffset.y);
            cache.draw(batch, shadowColor.a * color.a);
        }
        if (labelStyle.fontColor != null) color.mul(labelStyle.fontColor);
        cache.tint(color);
        // Moves the cache back to the label's own position after the shadow pass offset it.
        cache.setPosition(getX(), getY());
        cache.draw(batch, color.a);
    }

    /**
     * The argument is inverted: passing true turns the shadow off.
     */
    public void disableShadow(boolean value) {
        shadowEnabled = !value;
    }
    public void setShader(DistanceFieldShader shader) {
        this.shader = shader;
    }

    /**
     * Non-static, so draw reads the label's current shader field each time it runs.
     */
    final class DistanceFieldFontCache extends BitmapFontCache {

        private float smoothing = 0.125f;

        public DistanceFieldFontCache(BitmapFont font, boolean integer, float smoothing) {
            super(font, integer);
            this.smoothing = smoothing;
        }

        @Override
        public void draw(Batch spriteBatch, float alphaModulation) {
            if (shader != null) {
                // Flushes before switching shaders so glyphs already batched are drawn with the
                // previous shader.
                spriteBatch.flush();
                spriteBatch.setShader(shader);
                shader.setUniformf("u_alpha", alphaModulation);
                // The clamped smoothing sets a band centred on 0.5. Smoothing 0.125 gives 0.4375
                // to 0.5625, and smoothing 1 gives 0 to 1.
                shader.setUniformf("u_lower", 0.5f - 0.5f * MathUtils.clamp(smoothing, 0f, 1f));
                shader.setUniformf("u_upper", 0.5f + 0.5f * MathUtils.clamp(smoothing, 0f, 1f));
            }

            // The alphaModulation argument reaches the output only through u_alpha, so it has no
            // effect when no shader is set.
            super.draw(spriteBatch);

            // Resets the batch to its default shader afterwards, even when no custom shader was
            // set.
            spriteBatch.setShader(null);
        }

    }

}
