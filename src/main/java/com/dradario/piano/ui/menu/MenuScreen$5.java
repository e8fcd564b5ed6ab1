package com.dradario.piano.ui.menu;

import com.dradario.analytics.AnalyticsManager;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.ui.panel.ItemWidget;

final class MenuScreen$5 extends ItemWidget {
    // the first change only restores the saved value and is not reported
    boolean initial = true;
    final MenuScreen screen;

    MenuScreen$5(MenuScreen screen, ItemWidget.PanelStyle style) {
        super(style);
        this.screen = screen;
    }

    @Override
    public final void setLevel(BoardBase.BoardConfig config) {
        // Config changes are saved but never logged and leave the initial flag untouched, so only
        // the first setShown call is silent.
        super.setLevel(config);
        screen.settings.setKbSignatureLocale(config);
    }

    @Override
    public final void setSelected(boolean shown) {
        super.setSelected(shown);
        // Saved even on the silent first call.
        screen.settings.setNeedKbSignature(shown);
        if (initial) {
            initial = false;
        } else {
            AnalyticsManager.trackEvent("Signature_" + (shown ? "on" : "off"));
        }
    }
}
