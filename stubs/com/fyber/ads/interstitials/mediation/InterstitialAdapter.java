// Stand-in for the Fyber SDK's mediated interstitial adapter, plain spelling. A network adapter
// overrides the load and show steps and reports back under either name set: c / onSuccess (ad
// available), d / onNoFill, a / onError / onFailure (load error), b (show error), e / onDisplayed,
// f / onClicked, g / onHidden (closed).
package com.fyber.ads.interstitials.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.InterstitialResult;
import com.fyber.mediation.AdapterBase;

import java.util.HashMap;
import java.util.Map;

public abstract class InterstitialAdapter<T extends AdapterBase>
        extends com.fyber.ads.interstitials.adapters.InterstitialAdapter {

    private Map<String, String> contextData = new HashMap<String, String>();

    protected InterstitialAdapter(T provider) {
    }

    @Override
    public void requestAd(Context context, Map<String, String> contextData) {
        this.contextData = contextData;
        load(context);
    }

    protected void load(Context context) {
        a(context);
    }

    protected void a(Context context) {
    }

    @Override
    public void show(Activity activity) {
        a(activity);
    }

    protected void a(Activity activity) {
    }

    protected Map<String, String> h() {
        return contextData;
    }

    protected void a(String message) {
        report(InterstitialResult.LoadError);
    }

    protected void b(String message) {
        report(InterstitialResult.ShowError);
    }

    protected void c() {
        report(InterstitialResult.Available);
    }

    protected void d() {
        report(InterstitialResult.NoFill);
    }

    protected void e() {
        report(InterstitialResult.Shown);
    }

    protected void f() {
        report(InterstitialResult.Clicked);
    }

    protected void g() {
        report(InterstitialResult.Closed);
    }

    protected void onSuccess() {
        c();
    }

    protected void onNoFill() {
        d();
    }

    protected void onError(String message) {
        a(message);
    }

    protected void onFailure(String message) {
        a(message);
    }

    protected void onDisplayed() {
        e();
    }

    protected void onClicked() {
        f();
    }

    protected void onHidden() {
        g();
    }
}
