package cyteria.english.englishfulllevel;

import android.net.Uri;

/**
 * Reads the video id out of a watch URL as VideosListActivity builds it:
 * "https://www.youtube.com/watch?v=" + id.
 */
public class YoutubeUrlUtils {

    public static String extractVideoId(String url) {
        return Uri.parse(url).getQueryParameter("v");
    }
}
