// Stand-in for Audience Network's InterstitialAdListener: adds the interstitial callbacks under
// short (d, e) and full names, all no-ops by default.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    default void d(Ad ad) { }

    default void e(Ad ad) { }

    default void onInterstitialDisplayed(Ad ad) { }

    default void onInterstitialDismissed(Ad ad) { }
}
