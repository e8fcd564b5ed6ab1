package com.dradario.piano.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.dradario.widgets.scene.actors.StyledLabel;
import com.dradario.piano.game.ParticleActor;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.Key;
import com.dradario.piano.ui.menu.GameScreen;

/**
 * One keyboard row: the instrument's keys in a content group that scrolls and zooms horizontally
 * inside a 1136 wide view. Key i sounds note i + instrument.startIndex.
 */
public class BoardBase extends Group {
    /**
     * Width of the visible part of a row, in design units.
     */
    private static final float VIEW_WIDTH = 1136f;
    private static final float ZOOM_STEP = 1.25f;
    private static final float MAX_ZOOM = 2f;
    private static final boolean[] SHARPS = {false, true, false, true, false, false, true, false, true, false, true, false};

    protected final EffectPool effects;

    private final GameScreen screen;
    private final Instrument instrument;
    private final Settings settings;
    private final Array<KeyGroup> groups = new Array<>();
    private final Array<KeyGroup> keys = new Array<>();
    private final Vector2 point = new Vector2();
    private ProgressListener progressListener;
    private KeyRowListener keyRowListener;
    private CullingGroup content;
    private float baseWidth;
    private float keyHeight;

    /**
     * getSettings works from the first line on, because the overridable create methods below
     * read it. The keys overload of createBoardGroup runs after the atlas overload.
     */
    public BoardBase(GameScreen screen, TextureAtlas atlas, Instrument instrument, boolean labels, ProgressListener progressListener,
                     KeyRowListener keyRowListener, BoardConfig config, BitmapFont font) {
        this.screen = screen;
        this.instrument = instrument;
        this.settings = new Settings(config, labels);
        this.progressListener = progressListener;
        this.keyRowListener = keyRowListener;
        this.effects = new EffectPool(screen != null ? screen.getPressEffect() : null);

        content = createBoardGroup(atlas);
        createBoardGroup(createKeys(instrument, config), atlas, font);
        baseWidth = content.getWidth();
        addActor(content);
        setSize(baseWidth, keyHeight);
    }

    private static Array<Key> createKeys(Instrument instrument, BoardConfig config) {
        Array<Key> result = new Array<>(instrument.keysCount);
        for (int i = 0; i < instrument.keysCount; i++) {
            int note = instrument.startIndex + i;
            result.add(new Key(config.getLabel(note), note, 0));
        }
        return result;
    }

    protected CullingGroup createBoardGroup(TextureAtlas atlas) {
        return new CullingGroup();
    }

    /**
     * White keys are laid side by side from x 0; each sharp key is centred on the edge between
     * its neighbours and drawn above the white keys.
     */
    protected CullingGroup createBoardGroup(Array<Key> keys, TextureAtlas atlas, BitmapFont font) {
        CullingGroup group = content;
        Array<KeyGroup> sharps = new Array<>();
        float x = 0;
        for (int i = 0; i < keys.size; i++) {
            Key key = keys.get(i);
            KeyGroup keyGroup = createKey(createSizes(atlas, key));
            keyGroup.key = key;
            keyGroup.setIndex(i);
            if (key.isSharp()) {
                keyGroup.setX(x - keyGroup.getWidth() * 0.5f);
                sharps.add(keyGroup);
            } else {
                keyGroup.setX(x);
                x += keyGroup.getWidth();
                keyHeight = Math.max(keyHeight, keyGroup.getHeight());
                this.keys.add(keyGroup);
                group.addActor(keyGroup);
            }
            if (settings.labels && font != null) {
                addLabel(keyGroup, font);
            }
            groups.add(keyGroup);
        }
        for (KeyGroup sharp : sharps) {
            sharp.setY(keyHeight - sharp.getHeight());
            group.addActor(sharp);
        }
        if (hasNoteStrip() && instrument.getStyle() != null) {
            Image decor = new Image(atlas.findRegion(instrument.getStyle().decor));
            decor.setSize(x, keyHeight);
            decor.setTouchable(Touchable.disabled);
            group.addActorAt(0, decor);
        }
        group.setSize(x, keyHeight);
        return group;
    }

    private static void addLabel(KeyGroup keyGroup, BitmapFont font) {
        Color color = keyGroup.key.isSharp() ? Color.WHITE : Color.DARK_GRAY;
        KeyGroup.KeyLabel label = new KeyGroup.KeyLabel(keyGroup, keyGroup.key.label, new StyledLabel.Style(font, color));
        label.setX((keyGroup.getWidth() - label.getWidth()) * 0.5f);
        label.setOffsetInactive(20);
        label.setOffsetActive(14);
        label.setTouchable(Touchable.disabled);
        keyGroup.addActor(label);
    }

    /**
     * Regions "<style key>_white" and "<style key>_black", each with a "_pressed" twin for the
     * active image.
     */
    protected BoardSizes createSizes(TextureAtlas atlas, Key key) {
        String name = instrument.getStyle().key + (key.isSharp() ? "_black" : "_white");
        return new BoardSizes(new Image(atlas.findRegion(name)), new Image(atlas.findRegion(name + "_pressed")));
    }

    protected boolean hasNoteStrip() {
        return true;
    }

    protected KeyGroup createKey(BoardSizes sizes) {
        final KeyGroup keyGroup = new KeyGroup(sizes.defaultImage, sizes.activeImage);
        keyGroup.setListener(new KeyGroup.KeyStateListener() {
            @Override
            public void onStateChanged(boolean isActive) {
                if (keyRowListener != null) {
                    keyRowListener.onNoteResult(keyGroup, isActive);
                }
            }
        });
        return keyGroup;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // The row height scales the keys vertically; the zoom scales them horizontally.
        if (content != null && keyHeight > 0) {
            content.setScaleY(getHeight() / keyHeight);
        }
    }

    public final GameScreen getScreen() {
        return screen;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final Group getContent() {
        return content;
    }

    /**
     * All keys in index order.
     */
    public final Array<KeyGroup> getGroups() {
        return groups;
    }

    /**
     * The white keys, left to right.
     */
    public final Array<KeyGroup> getKeys() {
        return keys;
    }

    public final KeyGroup getKeyAt(int index) {
        return groups.get(index);
    }

    /**
     * Returns null for an index outside the keyboard.
     */
    public KeyGroup getNoteAt(int index) {
        return index >= 0 && index < groups.size ? groups.get(index) : null;
    }

    /**
     * x and y are in this row's coordinates.
     */
    public final KeyGroup getKeyGroupAt(float x, float y) {
        content.parentToLocalCoordinates(point.set(x, y));
        Actor hit = content.hit(point.x, point.y, true);
        return hit instanceof KeyGroup ? (KeyGroup) hit : null;
    }

    public final void setListener(EventListener listener) {
        addListener(listener);
    }

    public final void setKeyRowListener(KeyRowListener keyRowListener) {
        this.keyRowListener = keyRowListener;
    }

    /**
     * Width of the row on screen.
     */
    public final float getContentWidth() {
        return Math.min(getWidth(), VIEW_WIDTH);
    }

    public final float getOffset() {
        return getContentWidth();
    }

    public final float getZoom() {
        return content.getScaleX();
    }

    public final void zoomIn(boolean animate) {
        setZoom(getZoom() * ZOOM_STEP);
    }

    public final void zoomOut(boolean animate) {
        setZoom(getZoom() / ZOOM_STEP);
    }

    /**
     * Clamped so that the whole keyboard at most fills the view and keys grow to at most twice
     * their size.
     */
    public final void setZoom(float zoom) {
        zoom = MathUtils.clamp(zoom, VIEW_WIDTH / baseWidth, MAX_ZOOM);
        content.setScaleX(zoom);
        content.setWidth(baseWidth * zoom);
        setWidth(baseWidth * zoom);
        update();
    }

    public final void moveTo(float x, float y) {
        content.setPosition(MathUtils.clamp(x, getOffset() - getWidth(), 0), y);
        if (progressListener != null) {
            float travel = getWidth() - getOffset();
            progressListener.onProgress(travel > 0 ? -content.getX() / travel : 0);
        }
    }

    /**
     * Keeps the content inside the view after a zoom.
     */
    public final void update() {
        moveTo(content.getX(), content.getY());
    }

    public final void reset() {
        setZoom(1);
        moveTo(0, content.getY());
    }

    /**
     * Scrolls so that the key with this index sits in the middle of the view.
     */
    public void setKeyOffset(int index) {
        KeyGroup key = getNoteAt(index);
        if (key != null) {
            moveTo(VIEW_WIDTH * 0.5f - (key.getX() + key.getWidth() * 0.5f) * getZoom(), content.getY());
        }
    }

    /**
     * The song tasks give a key's midiNote minus one; key midiNote is the one that sounds.
     */
    public final void onKeyDown(int index) {
        KeyGroup key = getNoteAt(index + 1);
        if (key != null) {
            key.setHighlighted(true);
        }
    }

    public final void onKeyUp(int index) {
        KeyGroup key = getNoteAt(index + 1);
        if (key != null) {
            key.setHighlighted(false);
        }
    }

    /**
     * A new sequence clears the shared timer, so keys lit by the previous one are released here.
     */
    public final void onSequenceScheduled() {
        for (KeyGroup key : groups) {
            key.setHighlighted(false);
        }
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public interface KeyRowListener {
        void onNoteResult(KeyGroup key, boolean success);
    }

    public static final class BoardSizes {
        public final Image defaultImage;
        public final Image activeImage;

        public BoardSizes(Image defaultImage, Image activeImage) {
            this.defaultImage = defaultImage;
            this.activeImage = activeImage;
        }
    }

    public static final class Settings {
        private final BoardConfig level;
        private final boolean labels;

        Settings(BoardConfig level, boolean labels) {
            this.level = level;
            this.labels = labels;
        }

        public BoardConfig getLevel() {
            return level;
        }
    }

    /**
     * Note names shown on the keys. The name also picks the note tile regions of NoteBoard.
     */
    public enum BoardConfig {
        ENGLISH("english", "C", "D", "E", "F", "G", "A", "B"),
        GERMAN("german", "C", "D", "E", "F", "G", "A", "H"),
        SOLFEGE("solfege", "Do", "Re", "Mi", "Fa", "Sol", "La", "Si"),
        SARGAM("sargam", "Sa", "Re", "Ga", "Ma", "Pa", "Dha", "Ni"),
        NUMBERS("numbers", "1", "2", "3", "4", "5", "6", "7");

        public final String name;
        private final String[] steps;

        BoardConfig(String name, String... steps) {
            this.name = name;
            this.steps = steps;
        }

        /**
         * Out of range indices give the first value.
         */
        public static BoardConfig fromIndex(int index) {
            BoardConfig[] values = values();
            return index >= 0 && index < values.length ? values[index] : values[0];
        }

        /**
         * A sharp takes the name of the step below it plus '#', for example C# for note 61.
         */
        public String getLabel(int note) {
            int pitch = note % 12;
            boolean sharp = SHARPS[pitch];
            int step = 0;
            for (int i = 0; i < pitch; i++) {
                if (!SHARPS[i]) step++;
            }
            return sharp ? steps[step - 1] + "#" : steps[step];
        }
    }

    /**
     * Pool of the press effect that NoteBoard shows on a matched note.
     */
    protected static final class EffectPool {
        private final ParticleEffect template;
        private ParticleEffectPool pool;

        EffectPool(ParticleEffect template) {
            this.template = template;
        }

        public ParticleEffect obtainEffect() {
            if (pool == null) {
                pool = new ParticleEffectPool(template, 4, 16);
            }
            return pool.obtain();
        }

        public void release(ParticleActor actor) {
            if (pool != null && actor.getEffect() instanceof ParticleEffectPool.PooledEffect) {
                pool.free((ParticleEffectPool.PooledEffect) actor.getEffect());
            }
        }
    }
}
