/*
 * Builds a texture with one half filled in a colour and blurred across its edge.
 * createBlurredHalfTexture draws the half into an RGBA4444 pixmap and converts it to RGBA8888 with
 * convertRgba8888. It then blurs the raw bytes with ImageBlur, copies them into a new pixmap and
 * uploads that as a Texture. The intermediate pixmaps are disposed here; the caller owns and must
 * dispose the returned Texture.
 */
package com.dradario.viewport;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.dradario.common.graphics.ImageBlur;

import java.nio.ByteBuffer;

public final class TextureFactory {

    /**
     * Selects which half of the texture is filled.
     */
    public enum TextureType {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Fills the half of the texture selected by {@code type} with {@code color} and blurs the result.
     */
    public static Texture createBlurredHalfTexture(Color color, float width, float height, TextureType type) {
        Pixmap blurredPixmap = new Pixmap((int) width, (int) height, Pixmap.Format.RGBA4444);
        blurredPixmap.setColor(color);

        switch (type) {
            case TOP:
                // The cast happens before the division, so an odd height such as 101 gives a band
                // 50 pixels tall.
                blurredPixmap.fillRectangle(0, 0, (int) width, (int) height / 2);
                break;

            case BOTTOM:
                // Here height is halved as a float and then truncated, so for 101 the band starts
                // at row 50.
                blurredPixmap.fillRectangle(0, (int) (height / 2), (int) width, (int) height / 2);
                break;

            case LEFT:
                blurredPixmap.fillRectangle(0, 0, (int) width / 2, (int) height);
                break;

            // The default label falls through to RIGHT, so any unmatched value fills the right
            // half.
            default:
            case RIGHT:
                blurredPixmap.fillRectangle((int) width / 2, 0,
                                            (int) width / 2, (int) height);
        }

        // The blur radius is 10% of the shorter side; for example 200x100 gives a radius of 10.
        int radius = (int) (Math.min(width, height) * 0.1F);

        Pixmap input = convertRgba8888(blurredPixmap);

        ByteBuffer byteBuffer = input.getPixels();
        // Exactly 4 bytes per pixel are expected, which holds once the pixmap is RGBA8888.
        if (byteBuffer.limit() != input.getWidth() * input.getHeight() * 4) {
            throw new IllegalArgumentException("inputRGBA must be in RGBA format");
        }

        ByteBuffer blurredBytes = ImageBlur.toByteBuffer(ImageBlur.blur(ImageBlur.toPixels(byteBuffer),
                                                                        input.getWidth(), input.getHeight(),
                                                                        radius, 9));

        Pixmap output = new Pixmap(input.getWidth(), input.getHeight(), Pixmap.Format.RGBA8888);

        ByteBuffer dst = output.getPixels();
        // clear resets the position so the bytes land at the start; flip then sets the limit to
        // the bytes written and the position back to 0.
        dst.clear();
        dst.put(blurredBytes);
        dst.flip();

        // input is either the converted copy or the original pixmap, and this method owns both, so
        // it is disposed here.
        input.dispose();

        Texture texture = new Texture(output);
        // The Texture copies the pixels when it is created, so output can be disposed straight
        // away.
        output.dispose();

        return texture;
    }

    /**
     * Takes ownership of its argument. When the format differs, it draws the pixels into a new
     * RGBA8888 pixmap and disposes the original; otherwise it returns the same object.
     */
    private static Pixmap convertRgba8888(Pixmap yourImage) {
        int w = yourImage.getWidth();
        int h = yourImage.getHeight();
        if (yourImage.getFormat() != Pixmap.Format.RGBA8888) {
            Pixmap temp = new Pixmap(w, h, Pixmap.Format.RGBA8888);
            temp.drawPixmap(yourImage, 0, 0, w, h, 0, 0, w, h);
            yourImage.dispose();
            yourImage = temp;
        }
        return yourImage;
    }

}
