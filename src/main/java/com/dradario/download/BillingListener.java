/*
 * Receives BillingHelper's argument-free completion and failure callbacks.
 */
package com.dradario.download;

public interface BillingListener {

    void onDownloadsFinished();

    void onDownloadFailed();
}
