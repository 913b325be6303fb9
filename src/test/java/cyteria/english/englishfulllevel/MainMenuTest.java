/*
 * Drives the main menu under Robolectric and checks its list, the screen each row opens, its
 * offline dialogs, its exit dialog and its rate and share menu items. Before each test, openMenu
 * builds a fresh Main_activity and hands waitFor a check that the progress bar is GONE. AppConfig
 * and AdHolder hold static fields that outlive a test, so setup and individual tests set the
 * fields they depend on.
 */
package cyteria.english.englishfulllevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuTest extends AppTestCase {

    private Main_activity activity;
    private ListView list;

    @Before
    public void openMenu() throws Exception {
        // Set before the activity is built because the counter is static, so each test starts from
        // this value and not one left by an earlier test.
        AppConfig.interstitialFrameCounter = -1;
        activity = Robolectric.buildActivity(Main_activity.class).setup().get();
        list = activity.findViewById(R.id.list);
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void opensWithFiveTitledRowsAndHidesProgressOnceConfigLoaded() {
        // Five rows, indices 0 to 4, and row i's title must equal the string resource at
        // AppConfig.menuLabelIds[i].
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(activity.getString(AppConfig.menuLabelIds[i]),
                    ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        // configLoaded must already be true once setup has finished.
        assertTrue(AppConfig.configLoaded);
    }

    @Test
    public void eachRowStartsItsScreenWithItsTitle() {
        // Row order maps onto this array, from row 0 to AudioLeaningActivity through row 4 to
        // MoreAppActivity, so reordering the menu means reordering it too.
        Class<?>[] screens = {AudioLeaningActivity.class, AudioConversationActivity.class,
                VideoLearningActivity.class, EnglishTestActivity.class, MoreAppActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A null view is passed, with i as both position and id; getNextStartedActivity pops
            // the intent, so each pass sees only the one its own click started.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(activity.getString(AppConfig.menuLabelIds[i]),
                    started.getStringExtra("KEY_ACTIVITY_TITLE"));
        }
    }

    @Test
    public void videoAndMoreAppsNeedANetwork() {
        goOffline(activity);
        int[] messages = {R.string.Alert_connecttion_message_to_watch_video,
                R.string.Alert_connecttion_message_to_watch_moreApp};
        // Offline, row 2 (video) and row 4 (more apps) must start nothing and must show an alert
        // whose message contains messages[i].
        int[] rows = {2, 4};
        for (int i = 0; i < rows.length; i++) {
            list.performItemClick(null, rows[i], rows[i]);
            assertNull(shadowOf(activity).getNextStartedActivity());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains(activity.getString(messages[i])));
            // Closed so it is not left showing while the next row is checked.
            dialog.dismiss();
        }
    }

    @Test
    public void backAsksBeforeExiting() {
        // A non-null list, so the final assertNull proves that the confirmed exit clears it.
        AdHolder.sections = new java.util.ArrayList<>();
        // Clears any finishing flag so isFinishing reflects only the clicks made below.
        shadowOf(activity).resetIsFinishing();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must only close the dialog, leaving the activity running and
        // configLoaded true.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click posted to the main looper before the checks read the state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(AppConfig.configLoaded);

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(AppConfig.configLoaded);
        assertNull(AdHolder.sections);
    }

    @Test
    public void ratesAndSharesTheStoreLink() {
        // Both the rate intent's data and the shared text must be this store URL, which ends in
        // the package name.
        String link = "https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel";
        shadowOf(activity).clickMenuItem(R.id.rateButton);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.shareButton);
        // Share goes through a chooser, and its EXTRA_INTENT carries the link as EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
