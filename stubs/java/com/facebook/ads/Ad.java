// Stand-in for Audience Network's Ad: the common type of its banner and interstitial.
package com.facebook.ads;

public interface Ad {
}
