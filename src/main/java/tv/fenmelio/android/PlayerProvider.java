/*
 * Creates the image loader's memory cache on every invoke() call; $startPositionMs is its maximum size
 * in bytes.
 */
package tv.fenmelio.android;

import coil.memory.MemoryCache;
import kotlin.jvm.functions.Function0;

public final class PlayerProvider implements Function0<MemoryCache> {
    public final long $startPositionMs;

    public PlayerProvider(long $startPositionMs) {
        this.$startPositionMs = $startPositionMs;
    }

    @Override
    public final MemoryCache invoke() {
        int stable = FenmeLioApplication.$stable;
        long startPositionMs = this.$startPositionMs;
        // A size above 0, such as 5000, keeps images up to that many bytes; 0 or a negative value
        // keeps none.
        return new MemoryCache.Builder().maxSizeBytes(startPositionMs).build();
    }
}
