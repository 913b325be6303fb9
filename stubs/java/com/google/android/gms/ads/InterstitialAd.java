// Stand-in for Google AdMob's InterstitialAd: every load is answered "no ad" (no fill), nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String id) { }

    public void setAdListener(AdListener l) { listener = l; }

    /** Answers later on the main thread; the listener is the one set by then. 3 = no fill. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdFailedToLoad(3); });
    }

    public boolean isLoaded() { return false; }

    public void show() { }
}
