/*
 * Data for one instrument as read from JSON, plus its linked style. equals and hashCode compare
 * only id, name and sound, so two instruments that differ in any other field count as equal.
 */
package com.dradario.piano.model;

public final class Instrument {
    public static final int[] LEVELS = {0, 1, 2, 3};

    public int id, keysCount, startIndex;
    public String name, region, sound, styleName;
    public boolean pedal;
    private Style style;
    private Key[] keys;

    public Instrument() {

    }

    public Instrument(Instrument instrument) {
        this.id = instrument.id;
        this.keysCount = instrument.keysCount;
        this.startIndex = instrument.startIndex;
        this.name = instrument.name;
        this.region = instrument.region;
        this.sound = instrument.sound;
        this.styleName = instrument.styleName;
        this.pedal = instrument.pedal;

        this.style = instrument.style;
        // The style and keys references are shared, not cloned, so a change to a key element
        // through one instrument shows in the other.
        this.keys = instrument.keys;
    }

    public final Style getStyle() {
        return style;
    }

    public final void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public final String toString() {
        // Prints the style name string, not the linked Style object.
        return "Instrument{" +
            "id=" + id +
            ", keysCount=" + keysCount +
            ", startIndex=" + startIndex +
            ", name='" + name + '\'' +
            ", region='" + region + '\'' +
            ", sound='" + sound + '\'' +
            ", style='" + styleName + '\'' +
            ", pedal=" + pedal +
            '}';
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same three fields as equals, with a null name or sound adding 0, so equal
        // instruments get equal hashes.
        result = prime * result + id;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((sound == null) ? 0 : sound.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match. Instrument is final, so this agrees with instanceof for
        // any non-null value.
        if (getClass() != obj.getClass())
            return false;
        Instrument other = (Instrument) obj;
        if (id != other.id)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (sound == null) {
            if (other.sound != null)
                return false;
        } else if (!sound.equals(other.sound))
            return false;
        return true;
    }

    public static final class Style {
        public String name;
        public String key;
        public String decor;
    }

}
