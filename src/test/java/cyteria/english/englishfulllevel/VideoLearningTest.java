/*
 * Covers the playlist screen, the per-playlist video list, the YouTube player screen and
 * VideoListAdapter2. Setup clears three statics that outlive a test, then opens
 * VideoLearningActivity. openPlaylist taps a row, takes the intent it started and builds
 * VideosListActivity from that intent, so each screen gets exactly the extras the previous one
 * sent. The helpers read rows through the adapter's getView, passing no view to reuse.
 */
package cyteria.english.englishfulllevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class VideoLearningTest extends AppTestCase {

    private VideoLearningActivity playlists;

    @Before
    public void openPlaylists() throws Exception {
        // A static list shared across tests; clearing it means no playlist list from an earlier
        // test is present when the screen opens.
        AdHolder.sections = null;
        AppConfig.interstitialFrameCounter = -1;
        // -1 so no row counts as selected from an earlier test.
        VideosListActivity.selectedPosition = -1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLearningActivity.class)
                .putExtra("KEY_ACTIVITY_TITLE", "Video learning");
        playlists = Robolectric.buildActivity(VideoLearningActivity.class, intent).setup().get();
        waitFor(() -> list(playlists).getAdapter() != null);
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static View row(Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The row's position is used as both position and id.
     */
    private static void tap(Activity activity, int position) {
        list(activity).performItemClick(row(activity, position), position, position);
    }

    private ActivityController<VideosListActivity> openPlaylist(int position) throws Exception {
        tap(playlists, position);
        // The started intent is popped, so each call must follow its own tap.
        Intent started = shadowOf(playlists).getNextStartedActivity();
        ActivityController<VideosListActivity> controller =
                Robolectric.buildActivity(VideosListActivity.class, started).setup();
        waitFor(() -> list(controller.get()).getAdapter() != null);
        return controller;
    }

    private static String[] titles(Activity activity) {
        String[] titles = new String[list(activity).getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = text(row(activity, i), R.id.title);
        return titles;
    }

    /**
     * Gives the resource id the arrow's drawable was created from, to compare with play_button or
     * blue_tick.
     */
    private static int arrow(Activity activity, int position) {
        ImageView arrow = row(activity, position).findViewById(R.id.arrow_right);
        return shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsServedPlaylistsAndTheirVideosFromLinkOrBackup() throws Exception {
        // Two playlists are expected, and the second must show "2 videos".
        assertEquals(2, AdHolder.sections.size());
        assertArrayEquals(new String[] {"Everyday Phrases", "Short Stories"}, titles(playlists));
        assertEquals("2 videos", text(row(playlists, 1), R.id.numberVideo));

        // The opened list's screen title must be the tapped playlist's title.
        VideosListActivity fromLink = openPlaylist(0).get();
        assertEquals("Everyday Phrases", fromLink.getTitle().toString());
        assertArrayEquals(new String[] {"Greetings", "At the Shop"}, titles(fromLink));

        VideosListActivity fromBackup = openPlaylist(1).get();
        assertArrayEquals(new String[] {"The Lost Key", "A Rainy Day"}, titles(fromBackup));
    }

    @Test
    public void tapSavesWatchedFlagShowsTickOnReturnAndPlaysIdFromUrl() throws Exception {
        ActivityController<VideosListActivity> videos = openPlaylist(0);
        // Before any tap, row 1 shows the play arrow.
        assertEquals(R.drawable.play_button, arrow(videos.get(), 1));

        tap(videos.get(), 1);
        assertEquals("1", AppUtils.readFileLines(videos.get(), "Everyday Phrases", 2)[1]);
        Intent started = shadowOf(videos.get()).getNextStartedActivity();
        // The player gets a full watch URL and must play only the id after "v=", here vid00000002.
        assertEquals("https://www.youtube.com/watch?v=vid00000002", started.getStringExtra("url"));

        // The list is paused and stopped while the player screen is in front, then brought back,
        // with no new list screen built.
        videos.pause().stop();
        YoutubePlayVideoActivity player =
                Robolectric.buildActivity(YoutubePlayVideoActivity.class, started).setup().get();
        assertEquals("At the Shop", player.getTitle().toString());
        YouTubePlayerView view = player.findViewById(R.id.youtubeplayerview);
        // YouTubePlayerView reports success on a later turn of the main looper, so the id is read
        // only once waitFor sees it set.
        waitFor(() -> view.player.getVideoId() != null);
        assertEquals("vid00000002", view.player.getVideoId());

        videos.restart().start().resume();
        assertEquals(R.drawable.blue_tick, arrow(videos.get(), 1));
        // Row 0 was never tapped, so it keeps the play button; ticks follow each row's own flag.
        assertEquals(R.drawable.play_button, arrow(videos.get(), 0));
    }

    @Test
    public void aPlaylistEntryMissingAKeyKeepsNoPartialListAndShowsTheError() throws Exception {
        // The backup host serves two entries, the first with every key and the second with only an
        // id and a name.
        Path hosts = Files.createTempDirectory("hosts");
        Files.createDirectories(hosts.resolve("playlist-backup.example"));
        Files.writeString(hosts.resolve("playlist-backup.example/video_list.txt"),
                "[{\"LIST_VIDEO_ID\": \"a\", \"LIST_VIDEO_NAME\": \"A\", \"LIST_VIDEO_ICON\": \"i\","
                        + " \"LIST_VIDEO_SIZE\": 1, \"LIST_VIDEO_JSON_LINK\": \"l\", \"LIST_VIDEO_JSON_LINK_BACKUP\": \"b\"},"
                        + " {\"LIST_VIDEO_ID\": \"b\", \"LIST_VIDEO_NAME\": \"B\"}]");
        String served = System.setProperty("stubs.hosts", hosts.toString());
        try {
            AdHolder.sections = null;
            VideoLearningActivity again = Robolectric.buildActivity(VideoLearningActivity.class).setup().get();
            waitFor(() -> again.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            // One bad entry must leave neither a one-entry list nor an adapter, and the error
            // dialog must be showing.
            assertNull(AdHolder.sections);
            assertNull(list(again).getAdapter());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            // Restores the previous hosts folder for later tests.
            System.setProperty("stubs.hosts", served);
        }
    }

    @Test
    public void aRecycledRowOfAnUntitledVideoGetsItsColourAndArrowBack() {
        // Item 0 has no "title" key at all, and item 1 has one.
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(new HashMap<>());
        items.add(new HashMap<>(Map.of("title", "Greetings")));
        VideoListAdapter2 adapter = new VideoListAdapter2(playlists, items, null);
        View row = adapter.getView(0, null, list(playlists));
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
        // Row 0's red view is passed back as the view to reuse, so the adapter must reset the
        // colour and the arrow's visibility rather than keep row 0's look.
        row = adapter.getView(1, row, list(playlists));
        assertEquals("Greetings", text(row, R.id.title));
        assertNotEquals(Color.RED, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.arrow_right).getVisibility());
    }

    @Test
    public void offlinePlaylistTapShowsMessageAndOpensNothing() {
        // Offline, a playlist tap must start nothing and must show the watch-video connection
        // message.
        goOffline(playlists);
        tap(playlists, 0);
        assertNull(shadowOf(playlists).getNextStartedActivity());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(playlists.getString(R.string.Alert_connecttion_message_to_watch_video)));
    }
}
