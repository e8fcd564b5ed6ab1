/*
 * More-apps screen in an 1136x640 game viewport. It fades in over half a second before accepting
 * input. On back it fades out and switches to a new screen chosen by toKeyboard.
 */
package com.dradario.piano.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dradario.custoppromos.PromoTypes;
import com.dradario.moreapps.MoreAppsScreen;
import com.dradario.viewport.GameViewport;
import com.dradario.piano.PianoGame;

public final class MoreScreen extends MoreAppsScreen<PianoGame, GameViewport> {

    private boolean toKeyboard;

    public MoreScreen(PianoGame game, boolean toKeyboard) {
        super(game, new GameViewport(1136f, 640f));

        // The promo event fires when the screen is constructed, not when it is shown.
        game.promoService.onEvent(PromoTypes.PromoEvent.OnMoreScreen.toEventKey());
        this.toKeyboard = toKeyboard;
    }

    @Override
    public void show() {
        super.show();
        stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(.5f), new Action() {
            @Override
            public boolean act(float delta) {
                activateInput();
                return true;
            }
        }));
    }

    @Override
    protected final boolean onBackPressed() {
        // true returns to a MenuScreen and false to a GameScreen. The target is built here, before
        // the fade starts.
        final BaseScreen next = toKeyboard ? new MenuScreen(getGame()) : new GameScreen(getGame());
        stage.addAction(Actions.sequence(Actions.fadeOut(.5f), new Action() {
            @Override
            public boolean act(float delta) {
                game.promoService.onEvent(PromoTypes.PromoEvent.OnScreenTransition.toEventKey());
                game.setScreen(next);
                return true;
            }
        }));

        // Touch is disabled at once, so no taps reach the stage during the fade. Returning true
        // marks back as handled.
        stage.getRoot().setTouchable(Touchable.disabled);
        return true;
    }

}
