/*
 * Holds a left and a right board, each paired with an optional scroll timeline, and applies move,
 * reset and zoom requests to both sides so each timeline's thumb follows its board. Either board
 * or either timeline may be null; a null board skips that side, and a null timeline skips only the
 * thumb update.
 */
package com.dradario.piano.ui.button2;

import com.dradario.piano.board.BoardBase;

public final class DualTrackController {
    private BoardBase leftTrack;
    private BoardBase rightTrack;
    private ScrollTimeline leftScroll;
    private ScrollTimeline rightScroll;

    public DualTrackController(BoardBase[] tracks, ScrollTimeline[] scrolls) {
        // Only indices 0 and 1 are read, so both arrays need at least two elements.
        leftTrack = tracks[0];
        rightTrack = tracks[1];
        leftScroll = scrolls[0];
        rightScroll = scrolls[1];
    }

    public void moveTracks(float position1, float position2) {
        moveTrack(leftTrack, leftScroll, position1);
        moveTrack(rightTrack, rightScroll, position2);
    }

    public void resetTracks() {
        resetTrack(leftTrack, leftScroll);
        resetTrack(rightTrack, rightScroll);
    }

    private static void resetTrack(BoardBase track, ScrollTimeline scrollTimeline) {
        if (track != null) {
            track.reset();
            if (scrollTimeline != null)
                scrollTimeline.syncThumbToTrack(track);
        }
    }

    // NEGATIVE_INFINITY marks a position that should be left unchanged
    private static void moveTrack(BoardBase track, ScrollTimeline scrollTimeline, float position) {
        if (track != null && position != Float.NEGATIVE_INFINITY) {
            // Only the horizontal position changes; the content keeps its current y.
            track.moveTo(position, track.getContent().getY());
            if (scrollTimeline != null)
                scrollTimeline.syncThumbToTrack(track);
        }
    }

    public BoardBase getLeftTrack() {
        return leftTrack;
    }

    public BoardBase getRightTrack() {
        return rightTrack;
    }

    public ScrollTimeline getLeftScroll() {
        return leftScroll;
    }

    public ScrollTimeline getRightScroll() {
        return rightScroll;
    }

    public void zoomTracks(final float zoom) {
        zoomTrack(leftTrack, leftScroll, zoom);
        zoomTrack(rightTrack, rightScroll, zoom);
    }

    private static void zoomTrack(BoardBase track, ScrollTimeline scrollTimeline, final float zoom) {
        if (track != null) {
            track.setZoom(zoom);
            if (scrollTimeline != null) {
                // The thumb is resized before it is moved, because the scroll ratio used by
                // syncThumbToTrack divides by the bar width minus the thumb width.
                scrollTimeline.updateThumbSize(track);
                scrollTimeline.syncThumbToTrack(track);
            }
        }
    }
}
