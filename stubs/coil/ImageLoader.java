/*
 * A stand-in for coil's ImageLoader: holds the memory cache and the disk cache, each made on first
 * use by the function the Builder was given.
 */
package coil;

import android.content.Context;

import coil.disk.DiskCache;
import coil.memory.MemoryCache;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class ImageLoader {
    private final Lazy<MemoryCache> memoryCache;
    private final Lazy<DiskCache> diskCache;

    private ImageLoader(Function0<? extends MemoryCache> memoryCache, Function0<? extends DiskCache> diskCache) {
        this.memoryCache = LazyKt.lazy(memoryCache);
        this.diskCache = LazyKt.lazy(diskCache);
    }

    public MemoryCache getMemoryCache() {
        return memoryCache.getValue();
    }

    public DiskCache getDiskCache() {
        return diskCache.getValue();
    }

    public static final class Builder {
        /**
         * Left unset, both getters give null here, whereas coil's builder falls back to a default
         * memory cache and disk cache.
         */
        private Function0<? extends MemoryCache> memoryCache = () -> null;
        private Function0<? extends DiskCache> diskCache = () -> null;

        public Builder(Context context) {
        }

        public Builder memoryCache(Function0<? extends MemoryCache> initializer) {
            memoryCache = initializer;
            return this;
        }

        public Builder diskCache(Function0<? extends DiskCache> initializer) {
            diskCache = initializer;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(memoryCache, diskCache);
        }
    }
}
