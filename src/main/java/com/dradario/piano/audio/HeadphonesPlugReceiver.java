/*
 * Listens for headset-plug broadcasts and, when a headset is plugged in, logs a "Headphones"
 * analytics event on the libGDX thread via postRunnable. Unplugging, or an intent without the
 * state extra (read as -1), logs nothing.
 */
package com.dradario.piano.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.dradario.analytics.AnalyticsManager;
import com.dradario.piano.PianoGame;

public class HeadphonesPlugReceiver extends BroadcastReceiver {
    private final PianoGame game;

    public HeadphonesPlugReceiver(PianoGame game) {
        this.game = game;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            int state = intent.getIntExtra("state", -1); // 1 if headset plugged in, 0 unplugged
            if (state == 1) {
                Gdx.app.postRunnable(() -> {
                    AnalyticsManager.trackEvent("Headphones");
                });
            }
        }
    }
}
