/*
 * Blurs pixels packed four channels to an int, and converts them to and from byte buffers. blur
 * copies the source, then each iteration runs two box-blur passes. Each pass writes its output
 * transposed, so the second pass, given swapped dimensions, blurs the original columns and writes
 * back into dest in the original layout. toPixels and toByteBuffer pack four bytes per pixel, with
 * the first byte as the top eight bits.
 */
package com.dradario.common.graphics;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ImageBlur {
    // Box-blurs every row of the source; the result is written transposed,
    // so calling it again with swapped dimensions blurs along the other axis.
    private static void boxBlurPass(int[] pixelData, int[] auxPixels, int width, int height, int level) {
        int divider = level * 2 + 1;
        int windowSize = level + 1;
        // Precomputed division: a channel's window sum never exceeds 255 times divider, so
        // indexing by the sum gives sum / divider. For example, level 1 gives divider 3 and
        // lookupTable[300] = 100.
        int[] lookupTable = new int[divider * 256];
        for (int i = 0; i < lookupTable.length; i++) {
            lookupTable[i] = i / divider;
        }
        // Indices of the pixels to the right of the first one, used to seed the window. When the
        // radius reaches the row width, indices past the end are clamped to the last pixel so the
        // seeding loop stays inside the row.
        int[] edgeIndices = new int[windowSize];
        if (level < width) {
            for (int i = 0; i < edgeIndices.length; i++) {
                edgeIndices[i] = i;
            }
        } else {
            for (int i = 0; i < width; i++) {
                edgeIndices[i] = i;
            }
            for (int i = width; i < edgeIndices.length; i++) {
                edgeIndices[i] = width - 1;
            }
        }
        int row = 0;
        int rowStart = 0;
        while (row < height) {
            int pixel = pixelData[rowStart];
            // Seeds the window for x = 0 as if the row extended left with copies of its first
            // pixel. That pixel counts level + 1 times, and the loop below adds the level pixels
            // to its right.
            int sumA = (pixel >> 24 & 0xff) * windowSize;
            int sumR = (pixel >> 16 & 0xff) * windowSize;
            int sumG = (pixel >> 8 & 0xff) * windowSize;
            int sumB = (pixel & 0xff) * windowSize;
            for (int i = 1; i <= level; i++) {
                int edgePixel = pixelData[edgeIndices[i] + rowStart];
                sumA += edgePixel >> 24 & 0xff;
                sumR += edgePixel >> 16 & 0xff;
                sumG += edgePixel >> 8 & 0xff;
                sumB += edgePixel & 0xff;
            }
            int x = 0;
            int outIndex = row;
            while (x < width) {
                // Writing at row + x * height stores the result transposed, so the output is an
                // image height pixels wide.
                auxPixels[outIndex] = lookupTable[sumA] << 24 | lookupTable[sumR] << 16 | lookupTable[sumG] << 8 | lookupTable[sumB];
                outIndex += height;
                // Slides the window one step by adding the pixel entering on the right and
                // removing the one leaving on the left, each clamped to the row edge. Each output
                // therefore costs the same work whatever the radius.
                int next = x + windowSize;
                int nextX = next >= width ? width - 1 : next;
                int prevX = x - level;
                if (prevX < 0) {
                    prevX = 0;
                }
                int nextPixel = pixelData[nextX + rowStart];
                int prevPixel = pixelData[prevX + rowStart];
                sumA = sumA + (nextPixel >> 24 & 0xff) - (prevPixel >> 24 & 0xff);
                sumR = sumR + (nextPixel >> 16 & 0xff) - (prevPixel >> 16 & 0xff);
                sumG = sumG + (nextPixel >> 8 & 0xff) - (prevPixel >> 8 & 0xff);
                x++;
                sumB = (nextPixel & 0xff) + sumB - (prevPixel & 0xff);
            }
            row++;
            rowStart += width;
        }
    }

    /**
     * src must hold at least width * height pixels. With numIterations 0 this returns an unblurred
     * copy, and radius 0 gives a divider of 1, so pixels pass through unchanged.
     */
    public static int[] blur(int[] src, int width, int height, int radius, int numIterations) {
        int pixelCount = width * height;
        int[] dest = new int[pixelCount];
        int[] auxPixels = new int[pixelCount];
        System.arraycopy(src, 0, dest, 0, dest.length);
        for (int i = 0; i < numIterations; i++) {
            ImageBlur.boxBlurPass(dest, auxPixels, width, height, radius);
            ImageBlur.boxBlurPass(auxPixels, dest, height, width, radius);
        }
        return dest;
    }

    public static int[] toPixels(ByteBuffer buffer) {
        // The pixel count comes from limit alone, while reading starts at the current position and
        // advances it four bytes per pixel.
        int[] pixels = new int[(buffer.limit() / 4)];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (buffer.get() & 255) << 24 | (buffer.get() & 255) << 16 | (buffer.get() & 255) << 8
                    | (buffer.get() & 255);
        }
        return pixels;
    }

    public static ByteBuffer toByteBuffer(int[] pixels) {
        ByteBuffer buffer = BufferUtils.newByteBuffer(pixels.length * 4);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Writes the top byte first, matching toPixels, and the flip afterwards leaves the
            // buffer ready to read from position zero.
            buffer.put((byte) ((pixel & 0xff000000) >>> 24)).put((byte) ((pixel & 0xff0000) >>> 16))
                    .put((byte) ((pixel & 0xff00) >>> 8)).put((byte) (pixel & 0xff));
        }
        ((Buffer) buffer).flip();
        return buffer;
    }
}
