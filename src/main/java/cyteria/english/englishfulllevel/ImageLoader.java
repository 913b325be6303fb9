/*
 * Sets up the state for loading images into views: an in-memory bitmap cache, a disk cache
 * directory created at construction, a weak map from view to key and a five-thread pool.
 */
package cyteria.english.englishfulllevel;

import android.content.Context;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    MemoryCache memoryCache = new MemoryCache();
    DiskCache diskCache;
    /**
     * Weak keys let discarded views drop out, and the wrapper serializes access across threads.
     */
    private Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor;
    int placeholderRes;

    public ImageLoader(Context context, int resource) {
        placeholderRes = resource;
        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(5);
    }

    public void clear()
    {

    }

}
