// Stand-in for Google Analytics' Tracker: nothing leaves the device; every hit sent is kept in
// sentHits, in order.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> sentHits = new ArrayList<>();

    public void send(Map<String, String> hit) { sentHits.add(hit); }
}
