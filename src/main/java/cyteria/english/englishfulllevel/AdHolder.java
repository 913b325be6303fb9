/*
 * Keeps one static, app-wide list of video entries for shared access.
 */
package cyteria.english.englishfulllevel;

import java.util.ArrayList;

public class AdHolder {
    public static ArrayList<VideoEntry> sections;
}
