/*
 * Builds the menu anew on each show from the one atlas that createAssets supplies. Every control
 * is wired to a listener that writes the shared settings the moment it changes. Leaving goes
 * through transitionTo, either to a fresh GameScreen or to MoreScreen. The three setting widgets
 * are pushed their stored values inside show before any input can reach them. That first push is
 * what uses up each widget's initial flag, so it must stay ahead of user taps or the user's first
 * real change would go unlogged.
 */
package com.dradario.piano.ui.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dradario.analytics.AnalyticsManager;
import com.dradario.common.settings.Payload;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.managed.AtlasAsset;
import com.dradario.gdx.scene.carousel.CarouselItem;
import com.dradario.piano.PianoGame;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.game.InstrumentCatalog;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.ui.panel.ItemPanel;
import com.dradario.piano.ui.panel.ItemWidget;
import com.dradario.piano.ui.panel.SwitchButton;
import com.dradario.piano.ui.panel.TabSelector;
import com.dradario.viewport.GameViewport;

import java.util.HashMap;

/**
 * The settings screen over the piano: instrument carousel, keyboard count, sustain lock, key
 * labels with their notation, and "More apps". Each change is saved at once; a tap outside the
 * controls goes back to the piano.
 */
public final class MenuScreen extends BaseScreen<GameViewport> {

    public MenuScreen(PianoGame game) {
        super(game, new GameViewport(1136f, 640f), false);
    }

    @Override
    protected final Asset[] createAssets() {
        // Kept in the field because show reads the atlas through this same AtlasAsset rather than
        // creating its own.
        atlases = new AtlasAsset(game.assets, "game/game");
        return new Asset[]{atlases};
    }

    @Override
    public void show() {
        // Clearing first means a second show rebuilds the screen instead of stacking a second copy
        // of every actor. Because the widgets are new, their initial flags are reset, so the
        // restoring calls below stay silent again.
        stage.getRoot().clearChildren();
        final TextureAtlas atlas = atlases.getAsset();

        final Image background = new Image(atlas.findRegion("menu_bg"));
        background.setSize(1136, 640);
        // The background covers the full 1136 by 640 view and is added first, so every control
        // drawn later is hit before it. Only touches that miss all controls reach this listener
        // and close the menu.
        background.addListener(new BackgroundTouchListener(this));
        stage.addActor(background);

        final InstrumentCatalog catalog = game.getInstrumentCatalog();
        final ItemPanel instruments = new ItemPanel(game, catalog.getAll(), atlas, new InstrumentPanel());
        instruments.setY(260);
        stage.addActor(instruments);
        // indexOf with identity comparison needs the selected instrument to be the very object
        // held in getAll. An equal but different object gives -1.
        instruments.scrollTo(catalog.getAll().indexOf(catalog.getSelected(), true));

        final TabSelector.TabSelectorStyle countStyle = new TabSelector.TabSelectorStyle();
        countStyle.frameDrawable = drawable(atlas, "kb_count_frame");
        countStyle.pointerDrawable = drawable(atlas, "kb_count_pointer");
        countStyle.pointerIcon = drawable(atlas, "kb_count_icon");
        countStyle.tab1Up = drawable(atlas, "kb_count_one");
        countStyle.tab1Down = drawable(atlas, "kb_count_one_down");
        countStyle.tab2Up = drawable(atlas, "kb_count_two");
        countStyle.tab2Down = drawable(atlas, "kb_count_two_down");
        final KeyboardCountSelector count = new KeyboardCountSelector(this, countStyle);
        // This runs the overriding select, which saves the value back to settings and consumes the
        // initial flag.
        count.select(settings.getKbCount());
        count.setPosition(60, 20);
        stage.addActor(count);

        final SwitchButton.SwitchStyle sustainStyle = new SwitchButton.SwitchStyle();
        sustainStyle.back = drawable(atlas, "sustain_back");
        sustainStyle.frame = drawable(atlas, "sustain_frame");
        sustainStyle.trackDrawable = drawable(atlas, "sustain_track");
        sustainStyle.knobOn = drawable(atlas, "sustain_knob_on");
        sustainStyle.knobOff = drawable(atlas, "sustain_knob_off");
        sustainStyle.label = drawable(atlas, "sustain_label");
        final SustainSwitch sustain = new SustainSwitch(this, sustainStyle);
        sustain.setOn(settings.isKbSustain());
        sustain.setPosition(340, 20);
        stage.addActor(sustain);

        final ItemWidget.PanelStyle signatureStyle = new ItemWidget.PanelStyle();
        signatureStyle.top = drawable(atlas, "signature_top");
        signatureStyle.base = drawable(atlas, "signature_base");
        signatureStyle.panelOn = drawable(atlas, "signature_on");
        signatureStyle.panelOff = drawable(atlas, "signature_off");
        signatureStyle.sliderBack = drawable(atlas, "signature_slider");
        signatureStyle.sliderKnob = drawable(atlas, "signature_knob");
        // The frame list follows enum declaration order, so the index a config has in values()
        // picks its frame. For example, index 2 is SOLFEGE, which uses region "signature_solfege".
        final BoardBase.BoardConfig[] configs = BoardBase.BoardConfig.values();
        signatureStyle.frameList = new Drawable[configs.length];
        for (int i = 0; i < configs.length; i++) {
            signatureStyle.frameList[i] = drawable(atlas, "signature_" + configs[i].name);
        }
        final SignatureWidget signature = new SignatureWidget(this, signatureStyle);
        signature.setLevel(settings.getKbSignatureLocale());
        signature.setSelected(settings.isNeedKbSignature());
        signature.setPosition(620, 20);
        stage.addActor(signature);

        final Button more = new Button(drawable(atlas, "btn_more"), drawable(atlas, "btn_more_down"));
        // Right-aligned with a 30 unit margin. For example, a button 100 wide lands at x 1006.
        more.setPosition(1136 - more.getWidth() - 30, 30);
        more.addListener(new MoreAppsClickListener(this));
        stage.addActor(more);

        super.show();
    }

    private static Drawable drawable(TextureAtlas atlas, String name) {
        return new TextureRegionDrawable(atlas.findRegion(name));
    }

    @Override
    protected boolean onBackPressed() {
        dismiss();
        return true;
    }

    void dismiss() {
        // A new GameScreen is built on every dismissal; no earlier game screen instance is reused.
        transitionTo(new GameScreen(game));
    }

    void openScreen(com.dradario.core.BaseScreen screen) {
        transitionTo(screen);
    }

    /**
     * Hears the instrument carousel. Picking an instrument saves it, plays its preview and is
     * reported with its name; a slot that is not unlocked asks for the rewarded video instead. The
     * "coming soon" placeholder (id -1, no keys, no sound) is shown but never picked.
     */
    final class InstrumentPanel implements CarouselItem.SelectionListener {
        @Override
        public void onItemSelected(CarouselItem item) {
            final ItemPanel.ItemSlot slot = (ItemPanel.ItemSlot) item;
            final Instrument instrument = slot.getItem();
            final InstrumentCatalog catalog = game.getInstrumentCatalog();
            // In this branch nothing is saved and the catalog selection is left as it was. Only
            // the instrument name is handed to game.store.
            if (!slot.isRewarded()) {
                game.store.transform(142, new Payload().putString(instrument.name));
            } else if (instrument != catalog.getSelected() && instrument.id != -1) {
                catalog.setSelected(instrument);
                // The catalog holds the Instrument object, while settings keeps only its id.
                settings.setInstrument(instrument.id);
                game.getAudioManager().playSound(instrument);
                AnalyticsManager.trackEventWithParams("Instrument", new InstrumentEventParams(this, instrument));
            }
        }
    }

    static final class BackgroundTouchListener extends InputListener {
        final MenuScreen screen;

        BackgroundTouchListener(MenuScreen screen) {
            this.screen = screen;
        }

        @Override
        public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            screen.dismiss();
            return true;
        }
    }

    static final class MoreAppsClickListener extends ClickListener {
        final MenuScreen screen;

        MoreAppsClickListener(MenuScreen screen) {
            this.screen = screen;
        }

        @Override
        public final void clicked(InputEvent event, float x, float y) {
            // The event is logged after the transition has been requested, and whatever the click
            // lands on, it is logged.
            screen.openScreen(new MoreScreen(screen.game, true));
            AnalyticsManager.trackEvent("More_apps");
        }
    }

    static final class KeyboardCountSelector extends TabSelector {
        // the first change only restores the saved value and is not reported
        boolean initial = true;
        final MenuScreen screen;

        KeyboardCountSelector(MenuScreen screen, TabSelector.TabSelectorStyle style) {
            super(style);
            this.screen = screen;
        }

        @Override
        public final void select(int count) {
            super.select(count);
            // The count is saved before the initial check, so the restoring call from show also
            // writes the stored value back unchanged.
            screen.settings.setKbCount(count);
            if (initial) {
                initial = false;
            } else {
                // Only a count of 1 is "single"; any other value is reported as "double". For
                // example, 2 gives Keyboard_double.
                AnalyticsManager.trackEvent("Keyboard_" + (count == 1 ? "single" : "double"));
            }
        }
    }

    static final class SustainSwitch extends SwitchButton {
        // the first change only restores the saved value and is not reported
        boolean initial = true;
        final MenuScreen screen;

        SustainSwitch(MenuScreen screen, SwitchButton.SwitchStyle style) {
            super(style);
            this.screen = screen;
        }

        @Override
        public final void setOn(boolean locked) {
            super.setOn(locked);
            // As with the keyboard count, the value is saved on every call, including the silent
            // restoring one.
            screen.settings.setKbSustain(locked);
            if (initial) {
                initial = false;
            } else {
                AnalyticsManager.trackEvent("Sustain_" + (locked ? "lock" : "unlock"));
            }
        }
    }

    static final class SignatureWidget extends ItemWidget {
        // the first change only restores the saved value and is not reported
        boolean initial = true;
        final MenuScreen screen;

        SignatureWidget(MenuScreen screen, ItemWidget.PanelStyle style) {
            super(style);
            this.screen = screen;
        }

        @Override
        public final void setLevel(BoardBase.BoardConfig config) {
            // Config changes are saved but never logged and leave the initial flag untouched, so only
            // the first setSelected call is silent.
            super.setLevel(config);
            // This saves on every call, the restoring one from show included.
            screen.settings.setKbSignatureLocale(config);
        }

        @Override
        public final void setSelected(boolean shown) {
            super.setSelected(shown);
            // This saves before the initial check, as with the other two widgets.
            screen.settings.setNeedKbSignature(shown);
            if (initial) {
                initial = false;
            } else {
                AnalyticsManager.trackEvent("Signature_" + (shown ? "on" : "off"));
            }
        }
    }

    /**
     * This is the parameter map sent along with the "Instrument" event. It holds a single entry.
     */
    static final class InstrumentEventParams extends HashMap<String, String> {
        final Instrument instrument;
        final InstrumentPanel listener;

        InstrumentEventParams(InstrumentPanel listener, Instrument instrument) {
            this.listener = listener;
            this.instrument = instrument;
            // Only spaces are replaced. For example, "Grand Piano" is sent as "Grand_Piano"; every
            // other character passes through as it is.
            put(
                    "instr_name",
                    this.instrument.name.replace(" ", "_")
            );
        }
    }
}
