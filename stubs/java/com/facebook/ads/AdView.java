// Stand-in for Audience Network's banner AdView: a plain empty view; loadAd() is answered "no ad"
// through onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }

    public void setAdListener(AdListener l) { listener = l; }

    /** Answers later on the main thread; the listener is the one set by then. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onError(this, new AdError()); });
    }
}
