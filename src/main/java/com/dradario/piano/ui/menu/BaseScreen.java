/*
 * Shared base for the piano menu screens that fades the stage around screen changes. show fades in
 * from transparent over half a second and only then activates input. transitionTo disables touch
 * at once, fades out over half a second, then swaps the screen and reports a transition to the
 * promo service. navigateTo chooses between that faded path and an immediate setScreen, and
 * createScreen maps ScreenType flags to new screen instances.
 */
package com.dradario.piano.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.custoppromos.PromoTypes;
import com.dradario.core.AssetScreen;
import com.dradario.piano.PianoGame;
import com.dradario.piano.PianoSettings;
import com.dradario.piano.game.ParticleActor;
import com.dradario.piano.game.ParticleEffectAsset;

public abstract class BaseScreen<T extends Viewport> extends AssetScreen<PianoGame, T> {
    protected final PianoSettings settings;
    protected ParticleEffectAsset leftKeyboard;
    protected ParticleEffectAsset rightKeyboard;

    protected volatile boolean transitioning;
    private BaseScreen nextScreen;
    private Action pendingAction;

    public BaseScreen(PianoGame game, T viewport, boolean transitioning) {
        super(game, viewport);
        this.transitioning = transitioning;
        this.settings = game.getPianoSettings();
    }

    protected final void addKeyboards() {
        // leftKeyboard and rightKeyboard must be assigned before this runs, since their effects
        // are read directly. Both actors sit at (0, 640) and are advanced with skipFrames(60)
        // before they join the stage.
        final ParticleActor particleLeftActor = new ParticleActor(leftKeyboard.getEffect(), false);
        final ParticleActor particleRightActor = new ParticleActor(rightKeyboard.getEffect(), false);

        particleLeftActor.setPosition(0f, 640f);
        particleRightActor.setPosition(0f, 640f);

        particleLeftActor.skipFrames(60);
        particleRightActor.skipFrames(60);

        stage.addActor(particleLeftActor);
        stage.addActor(particleRightActor);
    }

    @Override
    public void show() {
        super.show();
        // When nextScreen is set, the fade-in is skipped and this screen moves straight on to it.
        if (nextScreen != null) {
            transitioning = false;
            transitionTo(nextScreen);
        } else {
            stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(.5f), new Action() {
                @Override
                public boolean act(float delta) {
                    activateInput();
                    return true;
                }
            }));
        }

        // The pending action is added after the fade sequence, so the two run on the stage side by
        // side. It is consumed once and then cleared.
        if (pendingAction != null) {
            stage.addAction(pendingAction);
            pendingAction = null;
        }
    }

    public final void navigateTo(com.dradario.core.BaseScreen nextScreen, boolean transitioning) {
        // Only screens of this menu type get the faded transition and the transitioning flag; any
        // other screen is set at once, with no fade.
        if (nextScreen instanceof BaseScreen) {
            final BaseScreen menu = (BaseScreen) nextScreen;
            transitionTo(nextScreen);
            menu.transitioning = transitioning;
        } else {
            game.setScreen(nextScreen);
        }
    }

    public final void transitionTo(final com.dradario.core.BaseScreen screen) {
        stage.addAction(Actions.sequence(Actions.fadeOut(.5f), new Action() {
            @Override
            public boolean act(float delta) {
                game.setScreen(screen);
                // In debug mode the first transition clears the flag and skips the promo event;
                // later transitions report it.
                if (PianoGame.debugMode) {
                    PianoGame.debugMode = false;
                    return true;
                }

                game.promoService.onEvent(PromoTypes.PromoEvent.OnScreenTransition.toEventKey());
                return true;
            }
        }));

        // Touch is disabled right away so that no input reaches the stage during the half-second
        // fade.
        stage.getRoot().setTouchable(Touchable.disabled);
    }

    public final com.dradario.core.BaseScreen createScreen(int flag) {

        AssetScreen screen = null;

        // FIRST, SIXTH and unknown flags leave screen null, so callers must handle a null result;
        // THIRD, for example, yields a new GameScreen.
        switch (flag) {
            case ScreenType.FIRST:
                break;
            case ScreenType.SECOND:
                screen = new PreloaderScreen(game);
                break;
            case ScreenType.THIRD:
                screen = new GameScreen(game);
                break;
            case ScreenType.FOURTH:
                screen = new MenuScreen(game);
                break;
            case ScreenType.FIFTH:
                screen = new MoreScreen(game, true);
                break;
            case ScreenType.SIXTH:
                break;
            default:
        }

        return screen;
    }

    public final void setPendingAction(Action pendingAction) {
        // Only one action is held, so a later call replaces an earlier one before show runs.
        this.pendingAction = pendingAction;
    }

    public static final class ScreenType {

        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;
        public static final int FIFTH = 5;
        public static final int SIXTH = 6;

        public static int[] values() {
            // Returns a copy so that callers cannot change the shared table.
            return screenTypeValues.clone();
        }

        private static final int[] screenTypeValues = {
                ScreenType.FIRST, ScreenType.SECOND, ScreenType.THIRD,
                ScreenType.FOURTH, ScreenType.FIFTH,
                ScreenType.SIXTH
        };

        protected ScreenType() {
        }
    }

}
