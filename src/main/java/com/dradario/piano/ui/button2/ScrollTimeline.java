/*
 * Draws a horizontal scroll bar for a board, built from end caps and repeated middle pieces, with
 * a thumb whose position and width mirror the board content's scroll offset and zoom. A
 * first-finger touch off the thumb moves it there, and pans move the thumb and the content
 * together. With arrows enabled, pinches and the arrow buttons zoom the board, and the zoom is
 * repeated on a linked timeline if one is set. The arrows fade in on a touch, and a timer hides
 * them two seconds after the last touch ends. syncThumbToTrack and syncTrackToThumb are inverse
 * mappings through the same scroll ratio.
 */
package com.dradario.piano.ui.button2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.dradario.piano.board.BoardBase;

import java.util.LinkedList;

public final class ScrollTimeline extends Group {
    /**
     * Used only as a count of touches still down, and filled and drained only when arrows exist.
     */
    private LinkedList<Integer> touchPointers;
    private Actor rightArrow;
    private Actor leftArrow;
    private Timer.Task hideTask;
    private Image thumb;
    private BoardBase track;
    private boolean arrowsVisible;
    private boolean arrowsFading = false;
    private boolean hasArrows;
    private ScrollTimeline linkedTimeline;
    private boolean locked;

    public ScrollTimeline(Style style, BoardBase track, boolean hasArrows) {
        super();
        this.hasArrows = hasArrows;

        // Integer division: 88 keys give 84 / 12 = 7 middle pieces.
        int segmentsAmount = (track.getKeys().size - 4) / 12;
        Image start = new Image(style.startCap);
        Image end = new Image(style.endCap);
        Image thumb = new Image(style.thumbImage);
        thumb.setPosition(0, -5);
        addActor(start);

        float endX = start.getWidth() - 1;

        for (int i = 0; i < segmentsAmount; i++) {
            Image trackSegment = new Image(style.middleSegment);
            trackSegment.setX(endX);
            addActor(trackSegment);
            // Each piece starts one unit inside the previous one, so neighbors overlap by one
            // unit.
            endX += trackSegment.getWidth() - 1;
        }

        end.setX(endX);
        setWidth(endX + end.getWidth());
        setHeight(end.getHeight());
        addActor(end);
        addActor(thumb);

        // The initial thumb width is 9.3/52 of the bar; updateThumbSize replaces it once a zoom is
        // applied.
        thumb.setWidth((getWidth() / 52) * 9.3f);

        addListener(new GestureHandler());
        this.thumb = thumb;
        this.track = track;

        if (hasArrows) {
            // This works out to the bar height, so the right arrow's x is the bar width minus the
            // bar height.
            float rightArrowHeightNormalized = (style.leftArrowDrawable.getMinHeight() * (getHeight() / style.leftArrowDrawable.getMinHeight()));
            rightArrow = addArrow(style.rightArrowDrawable, this.getWidth() - rightArrowHeightNormalized, 0, new ArrowClickListener(false));
            leftArrow = addArrow(style.leftArrowDrawable, 0, 0, new ArrowClickListener(true));
        }
        touchPointers = new LinkedList<>();
    }

    private Actor addArrow(Drawable drawable, float x, float y, ClickListener clickListener) {
        Image arrow = new Image(drawable);
        arrow.addListener(clickListener);
        arrow.setOrigin(Align.bottomLeft);
        float scale = getHeight() / arrow.getHeight();
        arrow.setScale(scale);
        arrow.setPosition(x, 0);
        arrow.setVisible(false);
        addActor(arrow);
        return arrow;
    }

    private void zoomTrack(boolean in, boolean animate) {
        if (in) track.zoomIn(animate);
        else track.zoomOut(animate);
        // The thumb stays put and the content is moved to match it under the new zoom; the thumb
        // is then resized and the board updated.
        syncTrackToThumb();
        refreshThumb();
        track.update();
    }

    public void setLinkedTimeline(ScrollTimeline linkedTimeline) {
        this.linkedTimeline = linkedTimeline;
    }

    private void showArrow(Actor arrow) {
        arrowsFading = true;
        arrow.setVisible(true);
        // Alpha drops to 0 at once and then rises over half a second.
        arrow.addAction(Actions.fadeOut(0));
        arrow.addAction(Actions.fadeIn(0.5f));
    }

    private void hideArrow(Actor arrow) {
        // A show before the fade-out ends sets the flag again, and the arrow then stays visible.
        arrowsFading = false;
        arrow.addAction(Actions.sequence(Actions.fadeOut(0.5f), new HideAction(arrow)));
    }

    public void syncThumbToTrack(BoardBase track) {
        // A content x of -937 with a ratio of about 9.37 puts the thumb at 100.
        thumb.setX(-track.getContent().getX() / scrollRatio(track));
    }

    private void syncTrackToThumb() {
        Group content = track.getContent();
        float xshift = -thumb.getX();
        content.setX(scrollRatio(track) * xshift);
    }

    public void updateThumbSize(BoardBase track) {
        float visibleWidth = 1136;
        // trackWidth is how many first-key widths at the current zoom fit in 1136 units;
        // multiplied by bar width over content width, it gives the thumb width.
        float trackWidth = visibleWidth / (track.getKeys().get(0).getWidth() * track.getZoom());
        float trackRelativeWidth = getWidth() / track.getContentWidth();
        thumb.setWidth(trackWidth * trackRelativeWidth);

        if (thumb.getX() + thumb.getWidth() > getWidth())
            thumb.setX(getWidth() - thumb.getWidth());
    }

    private void refreshThumb() {
        updateThumbSize(track);
    }

    // Track content distance per unit of thumb movement
    private float scrollRatio(BoardBase track) {
        // Example: a board 4000 wide with offset 0, a bar 520 wide and a thumb 93 wide give a
        // travel of 427 and a ratio of about 9.37.
        return (track.getWidth() - track.getOffset()) / getThumbTravel();
    }

    private float getThumbTravel() {
        return getWidth() - thumb.getWidth();
    }

    public Image getThumb() {
        return thumb;
    }

    public static final class Style {
        public Drawable startCap;
        public Drawable endCap;
        public Drawable middleSegment;
        public Drawable thumbImage;
        public Drawable leftArrowDrawable;
        public Drawable rightArrowDrawable;
    }

    private final class HideAction extends Action {
        private Actor target;

        HideAction(Actor arrow) {
            this.target = arrow;
        }

        @Override
        public boolean act(float delta) {
            if (!arrowsFading) {
                target.setVisible(false);
                arrowsFading = false;
            }
            return true;
        }
    }

    private final class ArrowClickListener extends ClickListener {
        private boolean isLeft;

        ArrowClickListener(boolean isLeft) {
            this.isLeft = isLeft;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The left arrow zooms in and the right arrow zooms out.
            zoomTrack(isLeft, true);
            if (linkedTimeline != null) linkedTimeline.zoomTrack(isLeft, true);
            super.clicked(event, x, y);
        }
    }

    private final class GestureHandler extends ActorGestureListener {
        float prevZoomDistance = -1;

        @Override
        public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The base call runs first so the gesture detector sees every touch and can report pan
            // and zoom.
            super.touchDown(event, x, y, pointer, button);
            if (pointer == 0 && (thumb.getX() >= x || thumb.getX() + thumb.getWidth() <= x)) {
                // A touch on a visible arrow is left to that arrow's click listener instead of
                // moving the thumb.
                if (!(hasArrows && arrowsVisible && (x < leftArrow.getWidth() * leftArrow.getScaleX() || x > ScrollTimeline.this.getWidth() - rightArrow.getWidth() * rightArrow.getScaleX()))) {
                    float thumbHalfWidth = getThumb().getWidth() / 2;
                    float setX;
                    // Centers the thumb on the touch, clamped to the bar: with a 520 bar and a 93
                    // thumb, x 500 gives 427 and x 20 gives 0.
                    if (x - thumbHalfWidth < 0) {
                        setX = 0;
                    } else if (x + thumbHalfWidth > ScrollTimeline.this.getWidth()) {
                        setX = ScrollTimeline.this.getWidth() - thumb.getWidth();
                    } else {
                        setX = x - thumbHalfWidth;
                    }

                    thumb.setPosition(setX, -5);
                    syncTrackToThumb();
                    refreshThumb();
                    track.update();
                }
            }

            if (hasArrows) {
                // A new touch keeps the arrows: the hide planned at the last release is dropped.
                if (hideTask != null) hideTask.cancel();
                if (!arrowsVisible && !locked) {
                    showArrow(rightArrow);
                    showArrow(leftArrow);
                    arrowsVisible = true;
                }
                touchPointers.push(pointer);
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            prevZoomDistance = -1;
            if (hasArrows) {
                // Removes the most recently pushed entry, not necessarily this pointer; only the
                // number of entries matters here.
                touchPointers.remove();
                if (touchPointers.isEmpty()) {
                    if (hideTask != null) {
                        hideTask.cancel();
                        hideTask = null;
                    }

                    // Any earlier pending hide is dropped above, so only one two-second hide is
                    // ever scheduled at a time.
                    hideTask = new Timer.Task() {
                        @Override
                        public void run() {
                            hideArrow(rightArrow);
                            hideArrow(leftArrow);
                            arrowsVisible = false;
                        }
                    };

                    Timer.schedule(hideTask, 2);
                }
            }
        }

        @Override
        public void zoom(InputEvent event, float initialDistance, float distance) {
            // Steps under one unit from the last handled distance are ignored; on the first call
            // of a pinch the baseline is -1, so it is replaced by initialDistance.
            if (hasArrows && !locked && Math.abs(prevZoomDistance - distance) > 1) {
                if (prevZoomDistance == -1) {
                    prevZoomDistance = initialDistance;
                }
                // Fingers moving apart zoom in, and fingers moving together zoom out.
                boolean in = prevZoomDistance < distance;
                zoomTrack(in, false);
                if (linkedTimeline != null) linkedTimeline.zoomTrack(in, false);
                prevZoomDistance = distance;
            }
        }

        @Override
        public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
            if (!locked) {
                // Subtracting -deltaX adds the drag to the thumb, clamped to its travel from 0 to
                // the bar width minus the thumb width.
                float posX = MathUtils.clamp(thumb.getX() - -deltaX, 0, getThumbTravel());
                float posY = thumb.getY();
                thumb.setPosition(posX, posY);

                Group content = track.getContent();
                float xShift = -deltaX;
                // The content moves the opposite way, scaled by the scroll ratio, and is clamped
                // between its negative width plus the board offset and 0: deltaX 10 with a ratio
                // of 9.37 shifts it by -93.7.
                float offsetSpace = scrollRatio(track) * xShift;
                offsetSpace = MathUtils.clamp(content.getX() + offsetSpace, -content.getWidth() + track.getOffset(), 0);
                track.moveTo(offsetSpace, 0);
            }
        }
    }
}
