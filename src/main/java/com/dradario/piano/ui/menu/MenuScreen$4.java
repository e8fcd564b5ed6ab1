package com.dradario.piano.ui.menu;

import com.dradario.analytics.AnalyticsManager;
import com.dradario.piano.ui.panel.SwitchButton;

final class MenuScreen$4 extends SwitchButton {
    // the first change only restores the saved value and is not reported
    boolean initial = true;
    final MenuScreen screen;

    MenuScreen$4(MenuScreen screen, SwitchButton.SwitchStyle style) {
        super(style);
        this.screen = screen;
    }

    @Override
    public final void setOn(boolean locked) {
        super.setOn(locked);
        // Saved on every call, including the silent first one; only later calls are logged as lock
        // or unlock.
        screen.settings.setKbSustain(locked);
        if (initial) {
            initial = false;
        } else {
            AnalyticsManager.trackEvent("Sustain_" + (locked ? "lock" : "unlock"));
        }
    }
}
