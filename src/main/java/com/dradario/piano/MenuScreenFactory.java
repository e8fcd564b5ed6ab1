/*
 * Builds the screen for the menu target held in currentScreen. The piano, fun-list and learn-list
 * targets all return a GameScreen. For the two list targets, that screen also gets a pending
 * action that calls the parent's store.transform with code 140 or 141 and a null argument. The
 * more-apps and settings targets return a MoreScreen or a MenuScreen in its place.
 */
package com.dradario.piano;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.dradario.core.AssetScreen;
import com.dradario.piano.ui.menu.BaseScreen;
import com.dradario.piano.ui.menu.GameScreen;
import com.dradario.piano.ui.menu.MenuScreen;
import com.dradario.piano.ui.menu.MoreScreen;

public final class MenuScreenFactory {
    /**
     * Package-private and mutable. createScreen reads it on every call, so changing it before the
     * next call selects a different screen.
     */
    MenuTarget currentScreen = MenuTarget.PIANO;
    private PianoGame parent;

    public MenuScreenFactory(PianoGame parent) {
        this.parent = parent;
    }

    public final AssetScreen createScreen() {
        AssetScreen screen = new GameScreen(parent);
        // A GameScreen is created first for every target. The PIANO case falls to default and
        // returns it unchanged.
        switch (this.currentScreen) {
            case FUNLIST:
                ((BaseScreen) screen).setPendingAction(new Action() {
                    @Override
                    public final boolean act(float delta) {
                        MenuScreenFactory.this.parent.store.transform(140, null);
                        // Returning true tells scene2d the action is complete, so it does its
                        // transform once.
                        return true;
                    }
                });
                break;
            case LEARNLIST:
                ((BaseScreen) screen).setPendingAction(new Action() {
                    @Override
                    public final boolean act(float delta) {
                        MenuScreenFactory.this.parent.store.transform(141, null);
                        return true;
                    }
                });
                break;
            case MOREAPPS:
                // Replaces the GameScreen made above, so that object is never returned for this
                // target.
                screen = new MoreScreen(this.parent, false);
                break;
            case SETTINGS:
                screen = new MenuScreen(this.parent);
                break;
            default:
                break;
        }
        return screen;
    }

    enum MenuTarget {
        MOREAPPS,
        PIANO,
        SETTINGS,
        FUNLIST,
        LEARNLIST
    }
}
