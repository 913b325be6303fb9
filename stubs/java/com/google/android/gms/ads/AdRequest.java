// Stand-in for Google AdMob's AdRequest and its Builder: carries nothing, no ad is ever served here.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public Builder addTestDevice(String deviceId) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}
