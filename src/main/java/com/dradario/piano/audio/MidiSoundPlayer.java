/*
 * Plays the piano through a BASS MIDI stream, built on BaseSoundPlayer's recording and playback
 * logic. init() starts BASS on the default device at 44100 Hz and creates the stream.
 * loadSoundFont then reads a font from the sfx assets, and applySoundFont attaches it together
 * with equaliser and reverb effects. Each note and sustain hook sends a MIDI event to the stream
 * before the base class records it, and clearPending also silences all notes. Failures are logged
 * to Flurry on the UI thread.
 */
package com.dradario.piano.audio;

import com.flurry.android.FlurryAgent;
import com.dradario.file.FileUtils;
import com.dradario.piano.BaseActivity;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.MidiRecord;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public final class MidiSoundPlayer extends BaseSoundPlayer {

    private volatile int midiStream;

    /**
     * Font currently attached; applySoundFont frees the previous handle before replacing it, and
     * dispose() frees the last one.
     */
    private volatile int soundFont;

    /**
     * Replaced together each time a font is applied: three equaliser bands first, then one reverb.
     */
    private final int[] effectHandles;

    private WeakReference<BaseActivity> activityRef;


    public MidiSoundPlayer(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.effectHandles = new int[4];
    }


    /**
     * Copies the asset sfx/<fileName> into the path from FileUtils.getMusicPath. If the activity
     * is gone or that lookup fails, the path is null and nothing is copied.
     */
    public void cacheSfx(String fileName) {
        final String cacheDir = this.getCacheDirPath();
        if (cacheDir != null) {
            FileUtils.copyAsset(this.getActivity().getAssets(), "sfx/" + fileName, (cacheDir + File.separator) + fileName);
        }
    }


    @Override
    public void init() {
        final boolean success = BASS.BASS_Init(-1, 44100, 0/*Flags*/);
        if (success) {
            // The stream is created only after BASS starts. A failed BASS_Init leaves midiStream
            // at 0 and reports nothing, while a nonzero error code after creation is logged.
            this.midiStream = BASSMIDI.BASS_MIDI_StreamCreate(1, 8192, 0);
            final int errorCode = BASS.BASS_ErrorGetCode();
            if (errorCode != 0) {
                this.reportError(LoadCallback.LoadError.UNKNOWN, " init() code" + errorCode);
            }
        }
    }


    @Override
    public void stopSound(final Instrument song) {
        super.stopSound(song);
        // Also releases the held sequence and sends all-notes-off to the stream.
        this.clearPending();
    }


    @Override
    public void loadSoundFont(final Instrument song, final LoadCallback callback) {
        // The instrument is stored in the base class first, so that clearPending can offset its
        // keys.
        super.loadSoundFont(song, callback);

        final String sf2Path = song.sound;
        final BaseActivity activity = this.getActivity();
        final LoadCallback cb = new LoadCallbackAdapter(activity, callback);

        boolean result = false;
        InputStream istream = null;

        try {
            // The whole font file is read into memory; an IOException or OutOfMemoryError counts
            // as a failed load.
            istream = activity.getAssets().open("sfx/" + sf2Path);
            byte[] bytes = FileUtils.readBytes(istream);
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            bb.put(bytes);
            int font = BASSMIDI.BASS_MIDI_FontInit(bb, 0);
            result = this.applySoundFont(font);
        } catch (IOException | OutOfMemoryError e) {
            result = false;
        } finally {
            FileUtils.closeQuietly(istream);
        }

        // On success the callback gets onLoaded. On failure it gets UNKNOWN and the last BASS
        // error code is logged. The adapter posts both outcomes to the libGDX thread.
        if (result) {
            cb.onLoaded();
        } else {
            final LoadCallback.LoadError error = LoadCallback.LoadError.UNKNOWN;
            if (cb != null) {
                cb.onError(error);
            }
            this.reportError(LoadCallback.LoadError.UNKNOWN, " loadSf2(path, callback) code" + BASS.BASS_ErrorGetCode());
        }
    }


    private String getCacheDirPath() {
        final BaseActivity activity = this.getActivity();
        String cacheDirPath = null;

        if (activity != null) {
            try {
                cacheDirPath = FileUtils.getMusicPath(activity);
            } catch (final Exception ignored) {
            }
        }
        return cacheDirPath;
    }

    private synchronized boolean applySoundFont(final int font) {
        // A font handle of 0 is treated as a failed BASS_MIDI_FontInit and leaves everything
        // unchanged.
        if (font != 0) {
            final BASSMIDI.BASS_MIDI_FONT[] soundFonts = new BASSMIDI.BASS_MIDI_FONT[1];
            soundFonts[0] = new BASSMIDI.BASS_MIDI_FONT();
            soundFonts[0].font = font;
            soundFonts[0].preset = -1;
            soundFonts[0].bank = 0;
            BASSMIDI.BASS_MIDI_StreamSetFonts(0, soundFonts, 1); // set default soundfont
            BASSMIDI.BASS_MIDI_StreamSetFonts(this.midiStream, soundFonts, 1); // set for current stream too
            BASSMIDI.BASS_MIDI_FontFree(this.soundFont); // free old soundfont

            // The effects of an earlier font come off the stream, and four new ones go on.
            for (int fx : this.effectHandles) {
                BASS.BASS_ChannelRemoveFX(this.midiStream, fx);
            }
            this.effectHandles[0] = BASS.BASS_ChannelSetFX(this.midiStream, 7, 0);
            this.effectHandles[1] = BASS.BASS_ChannelSetFX(this.midiStream, 7, 0);
            this.effectHandles[2] = BASS.BASS_ChannelSetFX(this.midiStream, 7, 0);
            this.effectHandles[3] = BASS.BASS_ChannelSetFX(this.midiStream, 8, 0);

            // One EQ struct is reused for all three bands, each with gain 0 and bandwidth 18; only
            // the centre changes: 125, 1000 and 8000 Hz.
            BASS.BASS_DX8_PARAMEQ eq = new BASS.BASS_DX8_PARAMEQ();
            eq.fGain = 0f;
            eq.fBandwidth = 18f;
            eq.fCenter = 125f;
            BASS.BASS_FXSetParameters(this.effectHandles[0], eq);

            eq.fCenter = 1000f;
            BASS.BASS_FXSetParameters(this.effectHandles[1], eq);

            eq.fCenter = 8000f;
            BASS.BASS_FXSetParameters(this.effectHandles[2], eq);


            BASS.BASS_ChannelSetAttribute(this.midiStream, 5, 1.0f);
            BASS.BASS_ChannelPlay(this.midiStream, false);
            final int errorCode = BASS.BASS_ErrorGetCode();
            if (errorCode != 0) {
                this.reportError(LoadCallback.LoadError.UNKNOWN, " updateSf2(new) code" + errorCode);
            }

            // The new handle is stored only after the old font has been freed above, and its
            // volume is then set to 0.8.
            this.soundFont = font;
            BASSMIDI.BASS_MIDI_FontSetVolume(this.soundFont, 0.8F);

            BASS.BASS_DX8_REVERB reverb = new BASS.BASS_DX8_REVERB();
            BASS.BASS_FXGetParameters(this.effectHandles[3], reverb);
            reverb.fReverbTime = 800f;
            reverb.fReverbMix = -27f;
            BASS.BASS_FXSetParameters(this.effectHandles[3], reverb);

            return true;
        } else {
            return false;
        }
    }


    @Override
    public void recordSustain(final int value) {
        // Each hook sends its event to the stream before the base class records it, so a note
        // sounds whether or not recording is on.
        BASSMIDI.BASS_MIDI_StreamEvent(this.midiStream, 0, BASSMIDI.MIDI_EVENT_SUSTAIN, value);
        super.recordSustain(value);
    }


    @Override
    public void recordNoteOnVelocity(int key, int velocity) {
        // MAKEWORD puts the key in the low byte and the velocity in the high byte. For example,
        // key 60 at velocity 100 gives 100 × 256 + 60 = 25660.
        BASSMIDI.BASS_MIDI_StreamEvent(this.midiStream, 0, BASSMIDI.MIDI_EVENT_NOTE, BASS.Utils.MAKEWORD(key, velocity));
        super.recordNoteOnVelocity(key, velocity);
    }


    @Override
    public void recordNoteOff(int key) {
        BASSMIDI.BASS_MIDI_StreamEvent(this.midiStream, 0, BASSMIDI.MIDI_EVENT_NOTE, BASS.Utils.MAKEWORD(key, 0));
        super.recordNoteOff(key);
    }


    @Override
    public void reset() {
        super.reset();
    }


    @Override
    public void clearPending() {
        super.clearPending();
        // After the base class releases the pending keys, every note still sounding on the stream
        // is stopped as well.
        BASSMIDI.BASS_MIDI_StreamEvent(this.midiStream, 0, BASSMIDI.MIDI_EVENT_NOTESOFF, 0);
    }


    @Override
    public void dispose() {
        // Base cleanup runs first, resetting playback and disposing the assets; then BASS and its
        // plugins are freed and the last font is released.
        super.dispose();
        BASS.BASS_Free();
        BASS.BASS_PluginFree(0);
        BASSMIDI.BASS_MIDI_FontFree(this.soundFont);
    }


    protected final BaseActivity getActivity() {
        return this.activityRef.get();
    }


    private void reportError(final LoadCallback.LoadError error, final String message) {
        final BaseActivity activity = this.getActivity();
        if (activity != null) {
            // The Flurry event name joins "ERROR", the error kind and the message, as in
            // "ERRORUNKNOWN init() code" followed by the number.
            activity.runOnUiThread(() -> FlurryAgent.logEvent("ERROR" + error.name() + message));
        }
    }


    @Override
    public void startPlayback(final MidiRecord record, final com.b.a.b.b_2 callback) {
        // Wraps the caller's listener, forwarding every call, and keeps the screen on from the
        // a(boolean) call until the b(boolean) call.
        super.startPlayback(record, new com.b.a.b.b_2() {
            @Override
            public void a(boolean opened) {
                if (callback != null) {
                    callback.a(opened);
                }

                final BaseActivity activity = MidiSoundPlayer.this.getActivity();

                if (activity != null) {
                    activity.setKeepScreenOn(true);
                }
            }

            @Override
            public void a(com.b.a.a.d_2 event, long timestamp) {
                if (callback != null) {
                    callback.a(event, timestamp);
                }
            }

            @Override
            public void b(boolean ended) {
                if (callback != null) {
                    callback.b(ended);
                }

                final BaseActivity activity = MidiSoundPlayer.this.getActivity();

                if (activity != null) {
                    activity.setKeepScreenOn(false);
                }
            }
        });
    }
}
