// Stand-in for Audience Network's AdError: the "no ad" answer every load gets here.
package com.facebook.ads;

public class AdError {
}
