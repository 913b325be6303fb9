/*
 * Exercises the conversation lessons: the list of 200 lessons, and the lesson page that shows a
 * lesson's HTML and streams its audio. setUp gives ShadowMediaPlayer a 20-second track at URL with
 * no preparation delay, so a stream is prepared as soon as the main looper idles. The page's
 * controls are options menu items, so press calls onOptionsItemSelected with the item, and icon
 * reads back the drawable resource each item shows. lesson builds the page with the extras of the
 * fifth lesson and idles once, so the stream the menu starts is already playing when a test looks.
 */
package cyteria.english.englishfulllevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class AudioConversationTest extends AppTestCase {

    /**
     * The page must stream this URL for audio path "tlesson5": media info is registered only here,
     * and a different URL would give the player no track.
     */
    static final String URL = "https://lessons.example/audio/tlesson5.mp3";
    /**
     * Package of the translate app; it is used both for the store link and for the installed-app
     * lookup.
     */
    static final String TRANSLATE = "com.google.android.apps.translate";

    @Before
    public void setUp() {
        // The counter is static, so each test resets it to start the same way.
        AppConfig.interstitialFrameCounter = -1;
        // MediaInfo(20000, 0) is a 20000 ms track that prepares with 0 ms delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    @Test
    public void listShowsAllLessonsInOrderAndTapOpensThatLesson() {
        AudioConversationActivity a = Robolectric.buildActivity(AudioConversationActivity.class,
                new Intent().putExtra("KEY_ACTIVITY_TITLE", "Conversation")).setup().get();
        ListView list = a.findViewById(R.id.list_phrase);
        // Rows are numbered from 1 and titled from LessonCatalog with one trailing space.
        assertEquals(200, list.getAdapter().getCount());
        for (int i = 0; i < 200; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("" + (i + 1), ((TextView) row.findViewById(R.id.txtIndex)).getText().toString());
            assertEquals(LessonCatalog.titles[i] + " ", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        }

        // Position 4 is the fifth row, so both paths are "tlesson5": the lesson number is the
        // position plus one.
        shadowOf(list).performItemClick(4);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("I’m hungry", started.getStringExtra("KEY_LESSON_NAME"));
        assertEquals("tlesson5", started.getStringExtra("KEY_LESSON_AUDIO_PATH"));
        assertEquals("tlesson5", started.getStringExtra("KEY_LESSON_WEB_PATH"));
    }

    @Test
    public void lessonPageStreamsWithPauseProgressSeekAndRepeat() {
        WebViewActivity w = openLesson();
        assertEquals("file:///android_asset/lesson/html/tlesson5.html",
                shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        // The menu's creation starts the stream; play then pauses and resumes it.
        assertTrue(w.mediaPlayer.isPlaying());
        assertEquals(R.drawable.img_btn_pause, icon(w, R.id.btnPlay));
        press(w, R.id.btnPlay);
        assertFalse(w.mediaPlayer.isPlaying());
        assertEquals(R.drawable.img_btn_play, icon(w, R.id.btnPlay));
        press(w, R.id.btnPlay);
        assertTrue(w.mediaPlayer.isPlaying());
        assertEquals(R.drawable.img_btn_pause, icon(w, R.id.btnPlay));

        // About five seconds into the 20-second track the bar stands at 25 of 100 and the labels
        // read 0:05 and 0:20.
        idle(5500);
        SeekBar bar = w.findViewById(R.id.songProgressBar);
        assertEquals(25, bar.getProgress());
        assertEquals("0:05", ((TextView) w.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
        assertEquals("0:20", ((TextView) w.findViewById(R.id.songTotalDurationLabel)).getText().toString());

        // The seek goes through the tracking callbacks: 50 of 100 on a 20000 ms track is 10000 ms.
        w.onStartTrackingTouch(bar);
        bar.setProgress(50);
        w.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(10000, w.mediaPlayer.getCurrentPosition());

        // Forward and backward step 5000 ms: 10000 goes to 15000 and back to 10000, while 3000
        // minus 5000 stops at 0.
        press(w, R.id.btnForward);
        assertEquals(15000, w.mediaPlayer.getCurrentPosition());
        press(w, R.id.btnBackward);
        assertEquals(10000, w.mediaPlayer.getCurrentPosition());
        w.mediaPlayer.seekTo(3000);
        press(w, R.id.btnBackward);
        assertEquals(0, w.mediaPlayer.getCurrentPosition());
        // Forward stops at the end, where the track ends: without repeat it stays stopped.
        w.mediaPlayer.seekTo(17000);
        // From 17000, forward stops at 20000, the track's end, which completes playback.
        press(w, R.id.btnForward);
        assertEquals(20000, w.mediaPlayer.getCurrentPosition());
        assertFalse(w.mediaPlayer.isPlaying());
        assertEquals(R.drawable.img_btn_play, icon(w, R.id.btnPlay));

        press(w, R.id.btnRepeat);
        assertEquals(R.drawable.img_btn_repeat_pressed, icon(w, R.id.btnRepeat));
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        press(w, R.id.btnPlay);
        // Waiting 21000 ms runs past the 20000 ms end; with repeat on, play starts again from the
        // start, so the position is under 2000.
        idle(21000);
        assertTrue(w.mediaPlayer.isPlaying());
        assertTrue(w.mediaPlayer.getCurrentPosition() < 2000);
        press(w, R.id.btnRepeat);
        assertEquals(R.drawable.img_btn_repeat, icon(w, R.id.btnRepeat));
        assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streamPreparesInTheBackgroundAndIsDroppedOnFailureOrDestroy() {
        // A 1000 ms preparation delay makes the start visibly late: not playing right after
        // creation, playing 1000 ms later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(20000, 1000));
        ActivityController<WebViewActivity> lesson = lesson();
        WebViewActivity w = lesson.get();
        assertFalse(w.mediaPlayer.isPlaying());
        idle(1000);
        assertTrue(w.mediaPlayer.isPlaying());
        MediaPlayer player = w.mediaPlayer;
        // After destroy the page has dropped its player, and the old player's shadow has been
        // released to END.
        lesson.pause().stop().destroy();
        idle(1000);
        assertNull(w.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // Setting this data source now throws, so the page keeps no player and the play icon stays
        // on play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("unreachable"));
        w = openLesson();
        assertNull(w.mediaPlayer);
        assertEquals(R.drawable.img_btn_play, icon(w, R.id.btnPlay));
    }

    @Test
    public void translateSendsLessonTextOrOffersStorePage() {
        WebViewActivity w = openLesson();
        // The translate app is not installed yet, so the button shows a dialog whose positive
        // button opens the app's store page.
        press(w, R.id.btnTranslate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("https://play.google.com/store/apps/details?id=" + TRANSLATE,
                shadowOf(w).getNextStartedActivity().getDataString());

        // Registering a launcher activity under the package makes it count as installed for the
        // second press.
        ComponentName main = new ComponentName(TRANSLATE, TRANSLATE + ".Main");
        shadowOf(w.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(w.getPackageManager()).addIntentFilterForActivity(main, filter);
        press(w, R.id.btnTranslate);
        Intent sent = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(TRANSLATE, sent.getComponent().getPackageName());
        // The sent text is the lesson name, a newline, then the lesson's dialogue lines.
        assertEquals("I’m hungry\nA: I'm hungry.\nB: Let's get a sandwich.\n", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playWithoutNetworkShowsMessage() {
        // goOffline marks the application's mobile and Wi-Fi networks disconnected.
        goOffline(RuntimeEnvironment.getApplication());
        WebViewActivity w = openLesson();
        // Opening the lesson tries to play at once: the message shows, and again on play.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        press(w, R.id.btnPlay);
        // Play shows a new message dialog instead of reusing the dismissed one, and no player is
        // made.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(w.mediaPlayer);
    }

    private WebViewActivity openLesson() {
        return lesson().get();
    }

    private static ActivityController<WebViewActivity> lesson() {
        Intent i = new Intent().putExtra("KEY_LESSON_NAME", "I’m hungry")
                .putExtra("KEY_LESSON_AUDIO_PATH", "tlesson5").putExtra("KEY_LESSON_WEB_PATH", "tlesson5");
        ActivityController<WebViewActivity> lesson = Robolectric.buildActivity(WebViewActivity.class, i).setup();
        // Runs the zero-delay preparation so the stream has started before the page is returned.
        idle(0);
        return lesson;
    }

    private static void press(WebViewActivity w, int id) {
        // Idling before and after the item runs both earlier posted work and the work the item
        // posts.
        idle(0);
        w.onOptionsItemSelected(w.optionsMenu.findItem(id));
        idle(0);
    }

    private static int icon(WebViewActivity w, int id) {
        // getCreatedFromResId gives the drawable resource the icon was made from, e.g.
        // R.drawable.img_btn_pause while playing.
        return shadowOf(w.optionsMenu.findItem(id).getIcon()).getCreatedFromResId();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
