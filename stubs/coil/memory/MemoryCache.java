/*
 * A stand-in for coil's MemoryCache: decoded images held in memory by key (get, set), the least
 * recently used dropped once their bytes pass the maximum size, until cleared.
 */
package coil.memory;

import androidx.compose.ui.graphics.ImageBitmap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    private final Map<Object, Object> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final long maxSize;

    private MemoryCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public Object get(Object key) {
        synchronized (entries) {
            return entries.get(key);
        }
    }

    public void set(Object key, Object value) {
        synchronized (entries) {
            entries.put(key, value);
            long size = 0;
            for (Object entry : entries.values()) size += sizeOf(entry);
            for (Iterator<Object> oldest = entries.values().iterator(); size > maxSize && oldest.hasNext(); ) {
                size -= sizeOf(oldest.next());
                oldest.remove();
            }
        }
    }

    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }

    private static long sizeOf(Object value) {
        return value instanceof ImageBitmap ? 4L * ((ImageBitmap) value).getWidth() * ((ImageBitmap) value).getHeight() : 0;
    }

    public static final class Builder {
        /**
         * Unset, the limit here is 0, so each image set is dropped at once; coil's builder
         * defaults to a share of device memory.
         */
        private long maxSize;

        public Builder maxSizeBytes(long size) {
            maxSize = size;
            return this;
        }

        public MemoryCache build() {
            return new MemoryCache(maxSize);
        }
    }
}
