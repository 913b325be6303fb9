/*
 * Starts the app as a launcher would and prints the launcher activity the manifest names. It then
 * builds Main_activity with that launch intent and prints its title, menu rows, config values and
 * downloaded playlists. Nothing is asserted, so the run fails only on an exception, such as an
 * empty launcher query.
 */
package cyteria.english.englishfulllevel;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: launches the manifest's launcher screen under Robolectric, with the
 * stand-ins of stubs/, and prints what the main menu shows once its loaders have run.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("cyteria.english.englishfulllevel");
        // get(0) takes the first match, and an empty result throws here before any activity is
        // built.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        System.out.println("Launcher activity: " + launcher);
        // Main_activity is built directly; the launcher name found above is only printed, not used
        // to pick the class.
        ActivityController<Main_activity> controller = Robolectric.buildActivity(Main_activity.class, launch).setup();
        Main_activity activity = controller.get();
        // Both conditions are needed because the playlist loop at the end iterates
        // AdHolder.sections, which must no longer be null.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && AdHolder.sections != null);
        System.out.println("Title: " + activity.getTitle());
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Menu row " + i + ": " + ((TextView) row.findViewById(R.id.title)).getText());
        }
        System.out.println("Online config loaded: " + AppConfig.configLoaded
                + ", interstitial every " + AppConfig.interstitialFrameShow + " screens");
        for (VideoEntry playlist : AdHolder.sections) {
            System.out.println("Playlist: " + playlist.getTitle() + " (" + playlist.getSize() + " videos)");
        }
    }
}
