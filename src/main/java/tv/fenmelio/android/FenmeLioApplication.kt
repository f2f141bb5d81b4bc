/*
 * The application class the manifest names. It makes the app's image loader: PlayerProvider gives
 * its memory cache and ImageCacheInitializer its disk cache under the cache directory, both smaller
 * on a low-end device.
 */
package tv.fenmelio.android

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory

class FenmeLioApplication : Application(), ImageLoaderFactory {
    @Suppress("UNCHECKED_CAST")
    override fun newImageLoader(): ImageLoader {
        val profile = DevicePerformanceProfile.of(this)
        // A quarter of the app's memory class, an eighth on a low-end device.
        val memoryBytes = profile.memoryClassMb * 1024L * 1024L / (if (profile.isLowEnd) 8 else 4)
        return ImageLoader.Builder(this)
            .memoryCache(PlayerProvider(memoryBytes))
            .diskCache(ImageCacheInitializer(2, this, profile.isLowEnd) as () -> coil.disk.DiskCache)
            .build()
    }
}
