/*
 * Wraps three behaviours in one callable, chosen by kind. Kind 0 calls a Boolean callback with the
 * opposite of enabled. Kind 1 calls a no-argument callback only when enabled. Any other kind
 * builds a Coil DiskCache under the application's cache directory and returns it. The first two
 * discard the callback's result and return Unit.
 */
package tv.fenmelio.android

import coil.disk.DiskCache

class ImageCacheInitializer(
    private val kind: Int,
    private val target: Any,
    private val enabled: Boolean,
) : () -> Any {
    /**
     * A callback passed without a kind always gets kind 1.
     */
    constructor(target: () -> Any?, enabled: Boolean) : this(1, target, enabled)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            0 -> (target as (Boolean) -> Any?).invoke(!enabled)
            1 -> if (enabled) (target as () -> Any?).invoke()
            else -> {
                val builder = DiskCache.Builder()
                val diskCacheDir =
                    (target as FenmeLioApplication).cacheDir
                val file = diskCacheDir.resolve("image_cache")
                builder.directory(file)
                // Enabled gives 1% clamped to between 8 and 32 MiB; disabled gives 2% clamped to
                // between 16 and 64 MiB. For example, an enabled 1% that works out to 5 MiB is
                // raised to 8 MiB.
                val percent = if (enabled) 0.01 else 0.02
                builder.maxSizePercent(percent)
                val size = if (enabled) 8L else 16L
                val limit = 1024L * 1024L
                val maxBytes = size * limit
                builder.minimumMaxSizeBytes(maxBytes)
                val maxCap = (if (enabled) 32L else 64L) * 1024L * 1024L
                builder.maximumMaxSizeBytes(maxCap)
                return builder.build()
            }
        }
        return Unit
    }
}
