// Stand-in for Audience Network's InterstitialAdListener: adds the interstitial callbacks, no-ops
// by default.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    default void onInterstitialDisplayed(Ad ad) { }

    default void onInterstitialDismissed(Ad ad) { }
}
