// Stand-in for Google AdMob's AdListener: no-op callbacks that the screens override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) { }

    public void onAdLoaded() { }
}
