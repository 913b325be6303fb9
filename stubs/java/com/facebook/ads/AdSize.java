// Stand-in for Audience Network's AdSize: only the banner size the project names (short name "a").
package com.facebook.ads;

public final class AdSize {
    public static final AdSize a = new AdSize();
}
