// Stand-in for BASS, the native audio engine (com.un4seen.bass.BASS). Plays no sound: it keeps
// the handles it gives out and the error code of the last call, as the engine reports them.
package com.un4seen.bass;

import java.util.HashSet;
import java.util.Set;

public class BASS {

    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_INIT = 8;
    public static final int BASS_ERROR_ALREADY = 14;

    private static boolean initialized;
    /**
     * One error code is shared by all threads, unlike BASS, which keeps the last error per thread.
     */
    private static int error;
    private static int lastHandle;
    private static final Set<Integer> streams = new HashSet<>();
    private static final Set<Integer> effects = new HashSet<>();
    private static final Set<Integer> playing = new HashSet<>();

    public static final class BASS_DX8_PARAMEQ {
        public float fCenter;
        public float fBandwidth;
        public float fGain;
    }

    public static final class BASS_DX8_REVERB {
        public float fReverbMix;
        public float fReverbTime;
    }

    public static final class Utils {
        public static int MAKEWORD(int low, int high) {
            return (low & 0xff) | (high & 0xff) << 8;
        }
    }

    static synchronized boolean answer(int code) {
        error = code;
        return code == BASS_OK;
    }

    static synchronized int newHandle() {
        return ++lastHandle;
    }

    static synchronized int newStream() {
        int handle = newHandle();
        streams.add(handle);
        return handle;
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        if (initialized) {
            return answer(BASS_ERROR_ALREADY);
        }
        initialized = true;
        return answer(BASS_OK);
    }

    public static boolean BASS_Free() {
        // Locks in the order BASSMIDI, then BASS, as BASSMIDI's calls do.
        synchronized (BASSMIDI.class) {
            synchronized (BASS.class) {
                if (!initialized) {
                    return answer(BASS_ERROR_INIT);
                }
                initialized = false;
                streams.clear();
                effects.clear();
                playing.clear();
                BASSMIDI.freeStreams();
                return answer(BASS_OK);
            }
        }
    }

    /**
     * Answers OK for any handle, unlike BASS, which rejects a handle that is not a loaded plugin.
     */
    public static synchronized boolean BASS_PluginFree(int handle) {
        return answer(BASS_OK);
    }

    public static synchronized int BASS_ErrorGetCode() {
        return error;
    }

    /**
     * Any effect type is accepted and the priority is ignored, where BASS fails on an unsupported
     * type.
     */
    public static synchronized int BASS_ChannelSetFX(int handle, int type, int priority) {
        if (!streams.contains(handle)) {
            answer(BASS_ERROR_HANDLE);
            return 0;
        }
        int fx = newHandle();
        effects.add(fx);
        answer(BASS_OK);
        return fx;
    }

    public static synchronized boolean BASS_ChannelRemoveFX(int handle, int fx) {
        return answer(streams.contains(handle) && effects.remove(fx) ? BASS_OK : BASS_ERROR_HANDLE);
    }

    /** How many effects are set on the streams. */
    public static synchronized int effects() {
        return effects.size();
    }

    public static synchronized boolean BASS_FXSetParameters(int handle, Object params) {
        return answer(effects.contains(handle) ? BASS_OK : BASS_ERROR_HANDLE);
    }

    public static synchronized boolean BASS_FXGetParameters(int handle, Object params) {
        return answer(effects.contains(handle) ? BASS_OK : BASS_ERROR_HANDLE);
    }

    /**
     * Only the handle is checked, where BASS also rejects an unknown attribute.
     */
    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        return answer(streams.contains(handle) ? BASS_OK : BASS_ERROR_HANDLE);
    }

    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        if (!streams.contains(handle)) {
            return answer(BASS_ERROR_HANDLE);
        }
        playing.add(handle);
        return answer(BASS_OK);
    }

    /** Whether the stream was told to play. */
    public static synchronized boolean isPlaying(int handle) {
        return playing.contains(handle);
    }
}
