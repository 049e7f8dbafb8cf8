// Stand-in for the mobile ads SDK's InterstitialAd (an ad service, not rebuilt here):
// a loaded ad shows as a plain dialog that says it is an advertisement.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        // Loads at once; the SDK loads asynchronously and throws if no ad unit id is set.
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new AlertDialog.Builder(context).setTitle("Advertisement").setMessage(adUnitId)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
