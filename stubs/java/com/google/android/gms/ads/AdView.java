// Stand-in for Google AdMob's AdView: a plain empty view; every load is answered "no ad" (no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) { }

    public void setAdUnitId(String id) { adUnitId = id; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdListener(AdListener l) { listener = l; }

    /** Answers later on the main thread; the listener is the one set by then. 3 = no fill. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdFailedToLoad(3); });
    }
}
