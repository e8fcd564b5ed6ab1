// Stand-in for the Fyber SDK's mediated rewarded-video adapter, plain spelling. A network adapter
// overrides the availability step (checkAvailability or showAdIfReady) and the play step
// (playVideo, show or a(Activity)) and reports back under either name set: reportAvailability /
// notifyResult / a(VideoResult), c / notifyVideoStarted / notifyShown, b / notifyVideoFinished /
// notifyRewarded, notifyVideoAborted, e / notifyVideoError, d / notifyClosed.
package com.fyber.ads.videos.mediation;

import android.app.Activity;

import com.fyber.mediation.AdapterBase;

public abstract class VideoAdapter<T extends AdapterBase> extends com.fyber.ads.videos.adapters.VideoAdapter<T> {

    protected final T provider;

    protected VideoAdapter(T provider) {
        this.provider = provider;
    }

    @Override
    public void checkAvailability() {
        showAdIfReady();
    }

    public void showAdIfReady() {
    }

    @Override
    public void playVideo(Activity activity) {
        show(activity);
    }

    public void show(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
    }

    protected void a(VideoResult result) {
        report(com.fyber.ads.VideoResult.valueOf(result.name()));
    }

    protected void reportAvailability(VideoResult result) {
        a(result);
    }

    protected void notifyResult(VideoResult result) {
        a(result);
    }

    protected void b() {
        report(com.fyber.ads.VideoResult.Finished);
    }

    protected void c() {
        report(com.fyber.ads.VideoResult.Started);
    }

    protected void d() {
        report(com.fyber.ads.VideoResult.Closed);
    }

    protected void e() {
        report(com.fyber.ads.VideoResult.Error);
    }

    protected String f() {
        return provider.getName();
    }

    protected void notifyVideoStarted() {
        c();
    }

    protected void notifyShown() {
        c();
    }

    protected void notifyVideoFinished() {
        b();
    }

    protected void notifyRewarded() {
        b();
    }

    protected void notifyVideoAborted() {
        report(com.fyber.ads.VideoResult.Aborted);
    }

    protected void notifyVideoError() {
        e();
    }

    protected void notifyClosed() {
        d();
    }
}
