/*
 * Loads instrument styles and then instruments from two JSON files in the internal assets, and
 * tracks which instrument is selected. Styles must load first, because each instrument is linked
 * to its style by name while it is read. The constructor then selects the instrument with the
 * given id, or else the first one loaded. getSelected and setSelected are synchronized on the
 * catalog.
 */
package com.dradario.piano.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dradario.piano.model.Instrument;

public final class InstrumentCatalog {

    private ArrayMap<String, Instrument.Style> styles;
    private ArrayMap<Integer, Instrument> instruments;
    private volatile Instrument selected;


    public InstrumentCatalog() {
        this(0);
    }

    public InstrumentCatalog(int selectedInstrument) {
        this.styles = loadStyles();
        this.instruments = loadInstruments();

        Instrument instrument = findById(selectedInstrument);
        // If no instrument has the id, the first entry of getAll is taken. An empty instruments
        // file leaves nothing at index 0 for get to return.
        selected = instrument == null ? getAll().get(0) : instrument;
    }

    private ArrayMap<Integer, Instrument> loadInstruments() {
        FileHandle handle = Gdx.files.internal("data/instruments.json");
        JsonReader reader = new JsonReader();
        JsonValue value = reader.parse(handle);
        int size = value.size;
        ArrayMap<Integer, Instrument> result = new ArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            JsonValue item = value.get(i);
            Instrument instrument = new Instrument();
            instrument.id = item.getInt("id");
            instrument.name = item.getString("name");
            instrument.pedal = item.getBoolean("pedal");
            instrument.keysCount = item.getInt("keysCount");
            instrument.region = item.getString("region");
            instrument.sound = item.getString("sound");
            instrument.startIndex = item.getInt("startIndex");
            instrument.styleName = item.getString("style");

            // A style name that is not in styles.json gives null from ArrayMap.get, so the
            // instrument is left with no style.
            instrument.setStyle(styles.get(instrument.styleName));
            result.put(instrument.id, instrument);
        }
        return result;
    }

    private static ArrayMap<String, Instrument.Style> loadStyles() {
        FileHandle fileHandle = Gdx.files.internal("data/styles.json");
        JsonReader reader = new JsonReader();
        JsonValue value = reader.parse(fileHandle);
        int totalStyles = value.size;
        ArrayMap<String, Instrument.Style> styleMap = new ArrayMap<>();
        for (int i = 0; i < totalStyles; i++) {
            JsonValue item = value.get(i);
            Instrument.Style style = new Instrument.Style();
            // The style name is the JSON entry's own key rather than a field inside it, so
            // styles.json is an object keyed by style name.
            style.name = item.name;
            style.key = item.getString("key");
            style.decor = item.getString("decor");
            styleMap.put(style.name, style);
        }
        return styleMap;
    }

    public final void addComingSoon() {
        Instrument comingSoon = new Instrument();
        // The placeholder has no style, sound or key count. Putting it under id -1 replaces any
        // entry already stored under that key.
        comingSoon.id = -1;
        comingSoon.name = "coming_soon";
        comingSoon.region = "coming_soon";
        instruments.put(comingSoon.id, comingSoon);
    }

    public final Instrument findById(int id) {
        // Scans the values in order first. The keyed lookup after the loop runs only when no value
        // has the id, and since every key equals its instrument's id, it then returns null.
        for (Instrument instrument : getAll()) if (instrument.id == id) {
            return instrument;
        }
        return instruments.get(id);
    }

    public final Array<Instrument> getAll() {
        // Builds a new array from the values on each call.
        return instruments.values().toArray();
    }

    public final synchronized Instrument getSelected() {
        return selected;
    }

    public final synchronized void setSelected(Instrument selected) {
        this.selected = selected;
    }

}
