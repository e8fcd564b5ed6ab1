package com.dradario.download;

public interface SongPackListener {

    void onDownloadsFinished();

    void onDownloadFailed();
}
