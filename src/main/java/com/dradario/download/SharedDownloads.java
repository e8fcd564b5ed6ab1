package com.dradario.download;

import com.c.a.a.a_2;

public class SharedDownloads extends a_2 {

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
