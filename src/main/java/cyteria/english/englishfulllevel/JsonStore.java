/*
 * Static, app-wide slots for a JSON object, its stream and its text.
 */
package cyteria.english.englishfulllevel;

import java.io.InputStream;

import org.json.JSONObject;

public class JsonStore {
    static JSONObject jsonData;
    static InputStream inputStream;
    static String jsonText = "";
}
