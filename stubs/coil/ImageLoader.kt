/*
 * A stand-in for Coil's ImageLoader and its per-application singleton (Coil.imageLoader, made by
 * an Application that is an ImageLoaderFactory, else a default one): loads an image URL from the
 * memory cache, then the disk cache, then the network (OkHttp), and keeps what it fetched.
 */
package coil

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import coil.disk.DiskCache
import coil.memory.MemoryCache
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.skia.Image

class ImageLoader private constructor(
    val memoryCache: MemoryCache?,
    val diskCache: DiskCache?,
) {
    private val client = OkHttpClient()

    class Builder(private val context: Context) {
        private var memoryCache: MemoryCache? = MemoryCache.Builder().maxSizeBytes(16L * 1024 * 1024).build()
        private var diskCache: DiskCache? = null

        fun memoryCache(cache: MemoryCache?) = apply { memoryCache = cache }

        fun diskCache(cache: DiskCache?) = apply { diskCache = cache }

        fun diskCache(initializer: () -> DiskCache?) = apply { diskCache = initializer() }

        fun build() = ImageLoader(memoryCache, diskCache)
    }

    /** The decoded image at url, or null when it cannot be fetched or decoded. */
    internal fun load(url: String): ImageBitmap? {
        memoryCache?.get(url)?.let { return it }
        val bytes = diskCache?.read(url) ?: try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return null
                response.body!!.bytes()
            }
        } catch (e: Exception) {
            return null
        }.also { diskCache?.write(url, it) }
        val image = try {
            Image.makeFromEncoded(bytes).toComposeImageBitmap()
        } catch (e: Exception) {
            return null
        }
        memoryCache?.set(url, image)
        return image
    }
}

/** An Application that makes the app's image loader. */
interface ImageLoaderFactory {
    fun newImageLoader(): ImageLoader
}

object Coil {
    private var imageLoader: ImageLoader? = null

    @JvmStatic
    @Synchronized
    fun imageLoader(context: Context): ImageLoader = imageLoader ?: run {
        val application = context.applicationContext
        (application as? ImageLoaderFactory)?.newImageLoader() ?: ImageLoader.Builder(application).build()
    }.also { imageLoader = it }
}
