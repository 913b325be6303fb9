/*
 * Keeps a static reference to the Application set in onCreate, so getInstance returns null before
 * then. Analytics events go through the APP tracker of AnalyticsTrackers. That class is
 * initialized in onCreate before any tracker is requested, which trackEvent relies on.
 */
package cyteria.english.englishfulllevel;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {
    public static final String TAG = "MyApplication";
    private static MyApplication mInstance;

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Tracking event
     *
     * @param category event category
     * @param action   action of the event
     * @param label    label
     */
    public void trackEvent(String category, String action, String label) {
        // Build and send an Event.
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setLabel(label).build());
    }

    synchronized public Tracker getTracker() {
        AnalyticsTrackers analyticsMultiTracker = AnalyticsTrackers.getInstance();
        return analyticsMultiTracker.getTracker(AnalyticsTrackers.AnalyticsTarget.APP);
    }

    @Override public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Initialization must come before getInstance so the APP tracker lookup here and in
        // getTracker finds a set-up instance.
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.AnalyticsTarget.APP);
    }


}
