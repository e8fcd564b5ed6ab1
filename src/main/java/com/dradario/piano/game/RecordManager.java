/*
 * Keeps the player's list of saved MIDI recordings and the record currently chosen, along with
 * read-only lists of built-in songs. At construction it loads the default records from
 * data/records.json and the bundled fun and learning lists from their JSON files. It then loads
 * the saved list from preferences, and when no saved list exists the defaults seed it. addRecord
 * and removeRecord change the shared records list, then rewrite every saved preference entry
 * through saveRecords. loadRecordsOfKind builds a song list for a mode from settings JSON and
 * falls back to the bundled lists.
 */
package com.dradario.piano.game;

import com.b.a.a_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dradario.common.settings.Payload;
import com.dradario.common.settings.PayloadMapper;
import com.dradario.common.settings.PrefsManager;
import com.dradario.custoppromos.PromoTypes;
import com.dradario.piano.PianoGame;
import com.dradario.piano.PianoSettings;
import com.dradario.piano.model.MidiRecord;
import com.dradario.util.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordManager {

    final PianoSettings settings;
    final PayloadMapper mapper;
    /**
     * Records described by data/records.json; contains() checks membership here, not in records.
     */
    private final List<MidiRecord> defaultRecords;
    private final List<MidiRecord> funRecords;
    private final List<MidiRecord> learningRecords;
    /**
     * Mutable list of saved records, handed out as-is by getRecords; each change made through
     * addRecord or removeRecord is followed by saveRecords.
     */
    private final List<MidiRecord> records;
    private PianoGame app;
    /**
     * Volatile, so a write on one thread is seen by reads on others; null while the list is empty.
     */
    private volatile MidiRecord currentRecord;

    public RecordManager(PianoGame app) {
        this.app = app;
        // settings and mapper must be set before the load calls below, which read them.
        settings = app.getPianoSettings();
        mapper = app.store;
        defaultRecords = loadDefaultRecords(mapper.transform(70, new Payload()).getString());
        funRecords = loadBundledRecordList("fun_records");
        learningRecords = loadBundledRecordList("learning_records");
        ArrayList<MidiRecord> saved = loadSavedRecords(settings);

        // Null means no count key was ever stored. A stored count of zero gives an empty list
        // instead, so the defaults are left out.
        if (saved == null) {
            saved = new ArrayList<>(defaultRecords);
            app.store.transform(128,
                    new Payload().putObject(saved));
        } else {
            saved = new ArrayList<>(saved);
        }
        records = saved;
        // Selection starts on the first record; with an empty list currentRecord stays null.
        if (records.size() > 0) {
            currentRecord = records.get(0);
        }
    }

    private ArrayList<MidiRecord> loadDefaultRecords(final String recordsRoot) {

        ArrayList<MidiRecord> records = new ArrayList<>();
        {
            JsonReader reader = new JsonReader();
            // Each JSON entry needs name and file; file is resolved under recordsRoot, the string
            // obtained from mapper above.
            String recordsJsonStr = Gdx.files.internal("data/records.json").readString();
            JsonValue recordsJson = reader.parse(recordsJsonStr);
            for (int i = 0; i < recordsJson.size; i++) {
                MidiRecord r = new MidiRecord();
                JsonValue jsonValue = recordsJson.get(i);
                r.setName(jsonValue.getString("name"));
                r.setFileName(jsonValue.getString("file"));
                mapper.transform(128,
                        new Payload().putString(r.getFileName()));
                try {
                    r.setSource(new a_2(new File(recordsRoot + File.separator + jsonValue.getString("file"))));
                    records.add(r);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }

    private static ArrayList<MidiRecord> loadBundledRecordList(final String listName) {
        ArrayList<MidiRecord> records = new ArrayList<>();
        JsonReader reader = new JsonReader();
        // Reads data/<listName>.json, e.g. data/fun_records.json, and opens each MIDI file from
        // the internal sfx folder.
        String recordsJsonStr = Gdx.files.internal("data/" + listName + ".json").readString();
        JsonValue recordsJson = reader.parse(recordsJsonStr);
        for (int i = 0; i < recordsJson.size; i++) {
            MidiRecord r = new MidiRecord();
            JsonValue jsonValue = recordsJson.get(i);
            r.setName(jsonValue.getString("name"));
            r.setFileName(jsonValue.getString("file"));
            try {
                r.setSource(new a_2(Gdx.files.internal("sfx/" + jsonValue.getString("file")).read()));
                records.add(r);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    /**
     * Only the default records are checked, so a user recording that is in records but not in the
     * defaults returns false.
     */
    public boolean contains(MidiRecord record) {
        return defaultRecords.contains(record);
    }

    private void saveRecords() {
        PrefsManager preferences;
        // delete old saved items
        {
            preferences = settings.getPrefs();
            // Removes as many indexed entries as the previous save counted, so stale keys from a
            // longer list do not linger.
            int savedNum = preferences.getInteger(savedNumKey, 0);
            preferences.removeValue(savedNumKey);
            for (int i = 0; i < savedNum; i++) {
                preferences.removeValue(savedNameKey + i);
                preferences.removeValue(savedFilesKey + i);
            }
        }
        settings.flush();
        // save new items
        {
            List<MidiRecord> records = this.records;
            int length = records.size();
            preferences = settings.getPrefs();
            // Keys are the base plus the index: three records write midirec_saved_num = 3,
            // midirec_saved_name0 to name2 and the matching files keys.
            preferences.putInteger(savedNumKey, length);
            for (int i = 0; i < length; i++) {
                MidiRecord record = records.get(i);
                preferences.putString(savedNameKey + i, record.getName());
                // Stores the path of the source's d() result; loadSavedRecord reopens a File at
                // that path.
                preferences.putString(savedFilesKey + i, record.getSource().d().getPath());
            }
        }
        settings.flush();
    }

    private ArrayList<MidiRecord> loadSavedRecords(PianoSettings settings) {
        ArrayList<MidiRecord> records = null;
        // The default of -1 marks that nothing was ever saved, which makes the method return null.
        int savedNum = settings.getPrefs().getInteger(savedNumKey, -1);
        if (savedNum >= 0) {
            records = new ArrayList<>(savedNum);
            for (int i = 0; i < savedNum; i++) {
                MidiRecord record = loadSavedRecord(i, settings);
                if (record != null) {
                    // Entries that fail to load are skipped, so later records shift to lower
                    // indexes.
                    records.add(record);
                }
            }
        }
        return records;
    }

    private static MidiRecord loadSavedRecord(int index, PianoSettings settings) {
        MidiRecord record = null;
        PrefsManager preferences = settings.getPrefs();

        String fileName = preferences.getString(savedFilesKey + index);
        // A missing or empty path yields null, and so does an IOException while opening the file.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                File file = new File(fileName);
                a_2 source = new a_2(file);
                record = new MidiRecord(source);
                // Without a stored name the file name is used, with underscores turned into spaces
                // and .mid removed: My_song.mid becomes My song.
                record.setName(
                        preferences.getStringOrDefault(savedNameKey + index,
                                file.getName().replace("_", " ").replace(".mid", ""))
                );
            } catch (IOException ignore) {
            }
        }
        return record;
    }

    public void addRecord(MidiRecord r) {
        if (r != null) {
            List<MidiRecord> recs = records;
            // Duplicates, judged by equals, are neither added nor saved, but the promo event below
            // still fires for them.
            if (!recs.contains(r)) {
                recs.add(r);
                saveRecords();
            }

            app.promoService.onEvent(PromoTypes.PromoEvent.OnRecordSaved.toEventKey());
        }
    }

    public void removeRecord(MidiRecord r) {

        if (r != null) {
            List<MidiRecord> recs = records;
            recs.remove(r);
            // also delete file
            r.getSource().d().delete();
            if (recs.size() > 0) {
                currentRecord = recs.get(0);
            } else {
                currentRecord = null;
            }
            saveRecords();
        }
    }

    public List<MidiRecord> getRecords() {
        return records;
    }

    public MidiRecord getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(MidiRecord r) {
        if (currentRecord != r) {
            currentRecord = r;
        }
    }

    public List<MidiRecord> loadRecordsOfKind(GameMode kind) {
        List<MidiRecord> recordsForLearning = new ArrayList<>();
        {
            // Settings JSON is an array of objects with path, title and an optional ads_lock.
            String instrumentJson = settings.getInstrumentJson(kind);
            try {
                JsonReader reader = new JsonReader();
                JsonValue object = reader.parse(instrumentJson);
                for (int i = 0; i < object.size; i++) {
                    JsonValue record = object.get(i);
                    MidiRecord midiRecord = new MidiRecord();
                    midiRecord.setSource(new a_2(new File(record.getString("path"))));
                    midiRecord.setName(record.getString("title"));
                    if (record.has("ads_lock")) {
                        String adsLock = record.getString("ads_lock");
                        midiRecord.parseLockState(adsLock);
                    }
                    recordsForLearning.add(midiRecord);
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        List<MidiRecord> itemRecords;
        switch (kind) {
            case LEARNING:
                itemRecords = learningRecords;
                break;
            // Every mode other than LEARNING uses the fun list.
            default:
                itemRecords = funRecords;
                break;
        }
        // Bundled records are used only when settings produced none; they are the shared
        // instances, not copies.
        if (recordsForLearning.isEmpty()) {
            recordsForLearning.addAll(itemRecords);
        }
        // Settings records and fallback records alike are sorted by name, ignoring case.
        Collections.sort(recordsForLearning, RecordNameComparator.getInstance());
        return recordsForLearning;
    }

    /**
     * Preference key bases; saveRecords and loadSavedRecord append the record index.
     */
    private static String savedNumKey = "midirec_saved_num";
    private static String savedNameKey = "midirec_saved_name";
    private static String savedFilesKey = "midirec_saved_files";

}
