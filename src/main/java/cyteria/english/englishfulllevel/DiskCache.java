/*
 * Picks the cache directory once, at construction: a named folder on external storage when it is
 * mounted, otherwise the app's internal cache directory, creating it if missing.
 */
package cyteria.english.englishfulllevel;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {

    private File cacheDir;

    public DiskCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "cyteria.english.englishfulllevel");
        else
            cacheDir = context.getCacheDir();

        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

}
