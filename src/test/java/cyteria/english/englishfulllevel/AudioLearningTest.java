/*
 * Covers audio learning: the topic list with its icons, the detail screen listing a topic's
 * phrases, and playback of a phrase's audio asset. A topic opens its detail screen through the
 * TAG_KEY extra, and the detail screen takes its title and phrases from that tag. An unknown tag
 * gives an empty list. The playback test registers media info for one asset's descriptor and
 * records every player created, so it can tell how many players each tap made and what state each
 * one reached.
 */
package cyteria.english.englishfulllevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioLearningTest extends AppTestCase {

    @Before
    public void resetCounter() {
        // The interstitial counter is static and would otherwise carry over from an earlier test.
        AppConfig.interstitialFrameCounter = -1;
    }

    private static String text(View row, int id) {
        // Trimmed so padding around row text does not affect the comparisons.
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    private static AudioLeaningDetailActivity openDetail(Intent intent) {
        return Robolectric.buildActivity(AudioLeaningDetailActivity.class, intent).setup().get();
    }

    private static Intent detailIntent(String tag) {
        return new Intent(RuntimeEnvironment.getApplication(), AudioLeaningDetailActivity.class)
                .putExtra(AudioLeaningDetailActivity.TAG_KEY, tag);
    }

    @Test
    public void topicsWithIconsThenATopicOpensItsPhrasesNumberedAndDecoded() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AudioLeaningActivity.class)
                .putExtra("KEY_ACTIVITY_TITLE", "Audio learning");
        AudioLeaningActivity topics = Robolectric.buildActivity(AudioLeaningActivity.class, start).setup().get();
        assertEquals("Audio learning", topics.getTitle().toString());
        ListView list = topics.findViewById(R.id.list_topic);
        String[] titles = {"Greetings", "Food", "Travel", "Shopping"};
        int[] icons = {R.drawable.topic_greetings, R.drawable.topic_food, R.drawable.topic_travel,
                R.drawable.topic_shopping};
        // Exactly four topics, each row pairing its title with its own icon in this order.
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], text(row, R.id.txtTitleCategory));
            ImageView icon = row.findViewById(R.id.imgIconCategory);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Position 1 is the second topic, Food; its tag is the lowercase "food", and the detail
        // screen maps it back to the title "Food".
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(topics).getNextStartedActivity();
        assertEquals(AudioLeaningDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("food", opened.getStringExtra(AudioLeaningDetailActivity.TAG_KEY));

        AudioLeaningDetailActivity detail = openDetail(opened);
        assertEquals("Food", detail.getTitle().toString());
        ListView phrases = detail.findViewById(R.id.list_phrase);
        // Each row holds an English phrase and its Vietnamese translation, numbered from 1.
        String[][] expected = {
                {"I am hungry.", "Tôi đói."},
                {"Can I see the menu, please?", "Cho tôi xem thực đơn được không?"},
                {"The soup is delicious.", "Món súp rất ngon."}};
        assertEquals(expected.length, phrases.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = phrases.getAdapter().getView(i, null, phrases);
            assertEquals(String.valueOf(i + 1), text(row, R.id.txtIndex));
            assertEquals(expected[i][0], text(row, R.id.txtEnglish));
            assertEquals(expected[i][1], text(row, R.id.txtVietnamese));
        }
    }

    @Test
    public void anUnknownTagListsNoPhrases() {
        // An unmatched tag gives an empty list.
        ListView phrases = openDetail(detailIntent("no-such-topic")).findViewById(R.id.list_phrase);
        assertEquals(0, phrases.getAdapter().getCount());
    }

    @Test
    public void tappingAPhrasePlaysItsOwnAudioAsset() throws Exception {
        // An asset's descriptor is told apart by its offset and the size of the file it opens.
        DataSource.setFileDescriptorTransform(
                (fd, offset) -> {
                    try {
                        // The screen and the test open separate descriptors for the same asset, so
                        // the key is built from offset and file size to make both give the same
                        // data source.
                        return offset + ":" + new FileInputStream(fd).getChannel().size();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
        AudioLeaningDetailActivity detail = openDetail(detailIntent("travel"));
        // The test taps position 1, so it registers the asset the screen plays for the second
        // phrase, travel_2.
        AssetFileDescriptor afd = detail.getAssets().openFd("audio/travel_2.wav");
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records every player's shadow as it is created, so the test can count
        // players per tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        ListView phrases = detail.findViewById(R.id.list_phrase);
        phrases.performItemClick(null, 1, 1);
        // One tap made one player, and it reached STARTED.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // A phrase whose audio the player cannot take releases its player.
        phrases.performItemClick(null, 0, 0);
        // Each tap makes its own player; the second one has no media info for its asset, so it
        // ends released.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }
}
