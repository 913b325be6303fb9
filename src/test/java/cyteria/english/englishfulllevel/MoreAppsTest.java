/*
 * Checks the more-apps screen: the app list it downloads, the view intent and analytics event a
 * tap produces, and the error dialog after a failed download. Setup opens the screen with a title
 * extra and waits for the list to get an adapter. The expected names and URLs are the ones
 * RemoteHostsProvider answers from the stubs.hosts folder.
 */
package cyteria.english.englishfulllevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreAppsTest extends AppTestCase {

    private MoreAppActivity activity;
    private ListView list;

    @Before
    public void openMoreApps() throws Exception {
        AppConfig.interstitialFrameCounter = -1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAppActivity.class)
                .putExtra("KEY_ACTIVITY_TITLE", "More apps");
        activity = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheServedApps() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Number Drills", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Word Cards", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tapOpensTheAppsUrlAndTracksTheEvent() {
        // Row 1 is tapped, so both the opened URL and the event label must name it, the label as
        // "more app: 1".
        list.performItemClick(row(1), 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://store.example/apps/word-cards", started.getDataString());

        // The tracker keeps each sent hit in order, so index 0 must be this tap's event, and no
        // earlier hit may reach the tracker this test reads.
        Map<String, String> hit = MyApplication.getInstance().getTracker().sentHits.get(0);
        assertEquals("category", hit.get("category"));
        assertEquals("button click", hit.get("action"));
        assertEquals("more app: 1", hit.get("label"));
    }

    @Test
    public void failedDownloadShowsTheErrorUnlessTheScreenWasClosed() throws Exception {
        // A folder that does not exist makes every download answer 404; finally restores the
        // previous value so later tests read the usual files.
        String hosts = System.setProperty("stubs.hosts", "no-such-hosts");
        try {
            ActivityController<MoreAppActivity> open = Robolectric.buildActivity(MoreAppActivity.class).setup();
            waitFor(() -> open.get().findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

            // The dialog from the first screen is cleared, then a second screen is created and
            // destroyed before its download ends and must show no dialog.
            ShadowAlertDialog.reset();
            ActivityController<MoreAppActivity> closed = Robolectric.buildActivity(MoreAppActivity.class).create();
            closed.destroy();
            waitFor(() -> closed.get().findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            System.setProperty("stubs.hosts", hosts);
        }
    }
}
