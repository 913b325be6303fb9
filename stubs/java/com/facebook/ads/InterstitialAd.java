// Stand-in for Audience Network's InterstitialAd: loadAd() is answered "no ad" through onError;
// show() shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) { }

    public void setAdListener(InterstitialAdListener l) { listener = l; }

    /** Answers later on the main thread; the listener is the one set by then. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onError(this, new AdError()); });
    }

    public void show() { }
}
