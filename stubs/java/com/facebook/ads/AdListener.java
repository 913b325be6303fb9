// Stand-in for Audience Network's AdListener. The project overrides it under short names
// (a loaded, b clicked, c impression) and full names; all but onError are no-ops by default.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    default void a(Ad ad) { }

    default void b(Ad ad) { }

    default void c(Ad ad) { }

    default void onAdLoaded(Ad ad) { }

    default void onAdClicked(Ad ad) { }

    default void onLoggingImpression(Ad ad) { }
}
