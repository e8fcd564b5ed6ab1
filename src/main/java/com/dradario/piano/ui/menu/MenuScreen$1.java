package com.dradario.piano.ui.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class MenuScreen$1 extends InputListener {
    final MenuScreen screen;

    MenuScreen$1(MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        screen.dismiss();
        return true;
    }
}
