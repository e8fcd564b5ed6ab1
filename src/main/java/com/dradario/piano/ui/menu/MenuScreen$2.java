package com.dradario.piano.ui.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dradario.analytics.AnalyticsManager;
import com.dradario.piano.PianoGame;

final class MenuScreen$2 extends ClickListener {
    final MenuScreen screen;

    MenuScreen$2(MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // The cast requires screen.game to be a PianoGame; any other type throws before the event
        // is logged.
        screen.openScreen(new MoreScreen((PianoGame) screen.game, true));
        AnalyticsManager.trackEvent("More_apps");
    }
}
