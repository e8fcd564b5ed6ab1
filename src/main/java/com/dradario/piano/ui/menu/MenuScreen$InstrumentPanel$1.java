package com.dradario.piano.ui.menu;

import com.dradario.piano.model.Instrument;

import java.util.HashMap;

final class MenuScreen$InstrumentPanel$1 extends HashMap<String, String> {
    final Instrument instrument;
    final MenuScreen.InstrumentPanel panel;

    MenuScreen$InstrumentPanel$1(MenuScreen.InstrumentPanel panel, Instrument instrument) {
        this.panel = panel;
        this.instrument = instrument;
        // Spaces become underscores, so "Grand Piano" is sent as "Grand_Piano"; a null name
        // throws.
        put(
                "instr_name",
                this.instrument.name.replace(" ", "_")
        );
    }
}
