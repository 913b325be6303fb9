/*
 * Maps string keys to bitmaps held by soft references, which the VM may clear under memory
 * pressure.
 */
package cyteria.english.englishfulllevel;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    private Map<String, SoftReference<Bitmap>> cache = Collections
            .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
}
