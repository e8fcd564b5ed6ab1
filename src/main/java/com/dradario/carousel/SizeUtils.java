/*
 * Copies the source actor's current width and height onto the target actor.
 */
package com.dradario.carousel;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class SizeUtils {
    public static void copySize(final Actor source, final Actor target) {
        // A one-time copy: later size changes of the source are not followed.
        target.setSize(source.getWidth(), source.getHeight());
    }
}
