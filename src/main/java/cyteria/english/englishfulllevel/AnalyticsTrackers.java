/*
 * Keeps one process-wide holder of analytics trackers. initialize must run exactly once before
 * getInstance: a second initialize, or getInstance before it, throws IllegalStateException.
 * getTracker builds a target's Tracker from the app_tracker XML on first request and caches it in
 * the map, so later calls get the same object.
 */
package cyteria.english.englishfulllevel;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles Application tracker
 */
public final class AnalyticsTrackers {

    public enum AnalyticsTarget {
        APP,
    }

    private static AnalyticsTrackers instance;

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    /**
     * Throws until initialize has run.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    private final Map<AnalyticsTarget, Tracker> trackers = new HashMap<>();

    private final Context appContext;

    private AnalyticsTrackers(Context context) {
        // Holds the application context instead of the one passed in, so an Activity given to
        // initialize is not kept alive for the life of the process.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking for the same target cannot each create and store a
     * tracker.
     */
    public synchronized Tracker getTracker(AnalyticsTarget target) {
        if (!trackers.containsKey(target)) {
            switch (target) {
                case APP:
                    Tracker t = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    trackers.put(target, t);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return trackers.get(target);
    }
}
