/*
 * A stand-in for Coil's MemoryCache: decoded images by key, the least recently used dropped first
 * once their pixel bytes pass the maximum size (0 keeps nothing).
 */
package coil.memory

import androidx.compose.ui.graphics.ImageBitmap

class MemoryCache private constructor(val maxSize: Long) {
    private val images = LinkedHashMap<String, ImageBitmap>(16, 0.75f, true)

    val size: Long
        @Synchronized get() = images.values.sumOf { bytes(it) }

    @Synchronized
    operator fun get(key: String): ImageBitmap? = images[key]

    @Synchronized
    operator fun set(key: String, image: ImageBitmap) {
        if (bytes(image) > maxSize) return
        images[key] = image
        while (size > maxSize) images.remove(images.keys.first())
    }

    @Synchronized
    fun clear() = images.clear()

    private fun bytes(image: ImageBitmap) = image.width.toLong() * image.height * 4

    class Builder {
        private var maxSize = 0L

        fun maxSizeBytes(size: Long) = apply { maxSize = size }

        fun build() = MemoryCache(maxSize)
    }
}
