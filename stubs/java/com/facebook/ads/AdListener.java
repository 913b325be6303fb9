// Stand-in for Audience Network's AdListener: all callbacks but onError are no-ops by default.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    default void onAdLoaded(Ad ad) { }

    default void onAdClicked(Ad ad) { }

    default void onLoggingImpression(Ad ad) { }
}
