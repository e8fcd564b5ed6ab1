/*
 * A board that ignores input and draws each key as a translucent flat-colour tile, sized from
 * level-specific atlas regions for sharp and plain keys. It plugs into the base board through
 * overrides: createSizes builds the tile images, createKey wraps them in fading keys, and the two
 * createBoardGroup overloads first add a background and a blinking strip, then stretch both to the
 * board's width. It also implements the falling-note host callbacks, handing out press effects
 * from the inherited effect pool and taking them back in onComplete. Key offset changes go to the
 * screen's keyboard.
 */
package com.dradario.piano.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.dradario.piano.keyboard.FallingNoteManager;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.game.ParticleActor;
import com.dradario.piano.game.ParticleGroup;
import com.dradario.piano.model.Key;
import com.dradario.piano.ui.menu.GameScreen;

public final class NoteBoard extends BoardBase implements FallingNoteManager.Host, ParticleActor.CompletionListener {
    private TextureAtlas.AtlasRegion blueTile;
    private TextureAtlas.AtlasRegion greenTile;

    private TileSize plainNoteSize;
    private TileSize highlightNoteSize;

    private Image backgroundImage;

    @Override
    public final void onComplete(ParticleActor actor) {
        // Returns the finished effect to the pool it came from in getPressEffect.
        effects.release(actor);
    }

    public NoteBoard(GameScreen game, TextureAtlas atlas, Instrument instrument, BoardConfig config, BitmapFont font) {
        super(game, atlas, instrument, false, null, null, config, font);
        setTouchable(Touchable.disabled);

        blueTile = atlas.findRegion("blue_tile");
        greenTile = atlas.findRegion("green_tile");
    }

    @Override
    public final Drawable getDrawable(KeyGroup key) {
        // Green for sharp keys and blue otherwise.
        return new TextureRegionDrawable(key.isSharp() ? greenTile : blueTile);
    }

    @Override
    public final ParticleGroup getPressEffect() {
        ParticleEffect effect = effects.obtainEffect();

        // Registering this board as listener is what makes onComplete release the effect when it
        // ends.
        ParticleGroup group = new ParticleGroup(effect, true);
        group.setListener(this);

        return group;
    }

    @Override
    public final float getKeyHeight() {
        // Assumes the board holds at least one key; all key heights are taken from the first one.
        return getKeyAt(0).getHeight();
    }

    @Override
    public final void playRemoveAnimation(Group group, Actor[] actors) {
        // The animation detaches the actors when it ends.
        NoteAnimator.playRemoveAnimation(group, actors);
    }

    @Override
    public final void setKeyOffset(int offset) {
        getScreen().getKeyboard().setKeyOffset(offset);
    }

    @Override
    public final void onNoteResult(KeyGroup key, boolean matched) {
        // A matched note fades out a copy of the active tile, otherwise a copy of the default
        // tile.
        key.setHighlighted(matched);
    }

    @Override
    protected final BoardSizes createSizes(TextureAtlas atlas, Key key) {
        TileSize size = getNoteSize(atlas, key.isSharp());
        // All tiles are made with alpha 0.3 in createTile, so these colours only ever show as
        // translucent.
        final Color activeColor = key.isSharp() ? new Color(Color.rgb888(131, 254, 0)) : new Color(Color.rgb888(2, 178, 252));
        Color defaultColor = new Color(Color.rgb888(255, 0, 0));

        return new BoardSizes(
                createTile(size, defaultColor),
                createTile(size, activeColor)
        );
    }

    @Override
    protected final void setStage(Stage stage) {
        super.setStage(stage);
    }

    @Override
    protected final CullingGroup createBoardGroup(TextureAtlas atlas) {
        // This overload sets backgroundImage and stripImage, so it must run before the overload
        // that takes keys.
        CullingGroup group = super.createBoardGroup(atlas);

        // Load background image and add to the group
        backgroundImage = new Image(atlas.findRegion("bg_android"));
        group.addActor(backgroundImage);

        stripImage = new Image(atlas.findRegion("pink_strip"));
        // The strip has a fixed height of 300. Its blink goes to half alpha over 1 s and back over
        // 1 s, a 2 s cycle.
        stripImage.setHeight(300);
        RepeatAction blink = new RepeatAction();
        blink.setAction(Actions.sequence(Actions.alpha(0.5f, 1), Actions.alpha(1, 1)));
        // repeat forever
        blink.setCount(-1);
        stripImage.addAction(blink);

        group.addActor(stripImage);

        return group;
    }

    @Override
    protected final CullingGroup createBoardGroup(Array<Key> keys, TextureAtlas atlas, BitmapFont font) {
        CullingGroup group = super.createBoardGroup(keys, atlas, font);

        // Set background image width - whole board
        backgroundImage.setWidth(group.getWidth());
        stripImage.setWidth(group.getWidth());

        return group;
    }

    @Override
    protected final boolean hasNoteStrip() {
        return false;
    }

    @Override
    protected final KeyGroup createKey(BoardSizes sizes) {
        return new FadeOutKey(sizes.defaultImage, sizes.activeImage);
    }

    /**
     * Results are cached per sharpness, so the level name is read only when each size is first
     * built.
     */
    private TileSize getNoteSize(TextureAtlas atlas, Boolean sharp) {
        TileSize result = null;
        if (sharp) {
            if (highlightNoteSize == null) {
                highlightNoteSize = createNoteSize(sharp, atlas);
            }
            result = highlightNoteSize;
        } else {
            if (plainNoteSize == null) {
                plainNoteSize = createNoteSize(sharp, atlas);
            }
            result = plainNoteSize;
        }
        return result;
    }

    private TileSize createNoteSize(boolean sharp, TextureAtlas noteEffectTexturesAtlas) {
        TileSize result;
        final String level = getSettings().getLevel().name;
        if (sharp) {
            final Image imgSharp = new Image(noteEffectTexturesAtlas.findRegion(String.format("mazhor_%s", level)));
            // Sharp tiles take their width from the sharp region but their height from the plain
            // size, building and caching the plain size first if needed, so both kinds share one
            // height.
            result = new TileSize(imgSharp.getWidth(), getNoteSize(noteEffectTexturesAtlas, false).height);
        } else {
            final Image img = new Image(noteEffectTexturesAtlas.findRegion(String.format("note_%s", level)));
            result = new TileSize(img.getWidth(), img.getHeight());
        }
        return result;
    }

    private static Image createTile(TileSize tileSize, Color color) {
        // The casts truncate, for example 40.7 becomes 40. RGB888 has no alpha channel, so the
        // translucency comes from the image alpha set below.
        Pixmap pixmap = new Pixmap((int) tileSize.width, (int) tileSize.height, Pixmap.Format.RGB888);
        pixmap.setColor(color);
        pixmap.fill();

        Image img = new Image(new Texture(pixmap));
        // Disposing right after building the texture is fine because the texture holds its own
        // copy of the pixels.
        pixmap.dispose();
        img.getColor().a = 0.3f;

        return img;
    }

    private Image stripImage;

    public final void setStripY(float y) {
        // Only the vertical position varies; the strip stays at x 0 and spans the board.
        stripImage.setPosition(0, y);
    }

    private static final class TileSize {
        private final float width;
        private final float height;

        public TileSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
