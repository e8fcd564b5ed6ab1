/*
 * One process-wide AsyncHttpClient, created on first use by getInstance. The field is volatile and
 * double-checked under a lock, so all callers share one client.
 */
package com.dradario.download;

import com.loopj.android.http.AsyncHttpClient;

public class SharedDownloads extends AsyncHttpClient {

    private static volatile SharedDownloads instance = null;

    public static SharedDownloads getInstance() {

        if (instance == null) {
            synchronized (SharedDownloads.class) {
                if (instance == null) {
                    instance = new SharedDownloads();
                }
            }
        }

        return instance;
    }

    private SharedDownloads() { }
}
