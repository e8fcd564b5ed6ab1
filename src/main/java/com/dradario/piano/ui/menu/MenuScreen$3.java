package com.dradario.piano.ui.menu;

import com.dradario.analytics.AnalyticsManager;
import com.dradario.piano.ui.panel.TabSelector;

final class MenuScreen$3 extends TabSelector {
    // the first change only restores the saved value and is not reported
    boolean initial = true;
    final MenuScreen screen;

    MenuScreen$3(MenuScreen screen, TabSelector.TabSelectorStyle style) {
        super(style);
        this.screen = screen;
    }

    @Override
    public final void select(int count) {
        super.select(count);
        // Every count, including the restored first one, is saved to settings; only later changes
        // are logged.
        screen.settings.setKbCount(count);
        if (initial) {
            initial = false;
        } else {
            // A count of 1 logs single; any other value logs double.
            AnalyticsManager.trackEvent("Keyboard_" + (count == 1 ? "single" : "double"));
        }
    }
}
