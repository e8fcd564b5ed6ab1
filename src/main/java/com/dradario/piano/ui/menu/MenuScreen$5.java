package com.dradario.piano.ui.menu;

import com.dradario.analytics.AnalyticsManager;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.ui.widgets.settings.SignatureToggle;

final class MenuScreen$5 extends SignatureToggle {
    // the first change only restores the saved value and is not reported
    boolean initial = true;
    final MenuScreen screen;

    MenuScreen$5(MenuScreen screen, SignatureToggle.Style style) {
        super(style);
        this.screen = screen;
    }

    @Override
    public final void setBoardConfig(BoardBase.BoardConfig config) {
        // Config changes are saved but never logged and leave the initial flag untouched, so only
        // the first setShown call is silent.
        super.setBoardConfig(config);
        screen.settings.setKbSignatureLocale(config);
    }

    @Override
    public final void setShown(boolean shown) {
        super.setShown(shown);
        // Saved even on the silent first call.
        screen.settings.setNeedKbSignature(shown);
        if (initial) {
            initial = false;
        } else {
            AnalyticsManager.endTimedEvent("Signature_" + (shown ? "on" : "off"));
        }
    }
}
