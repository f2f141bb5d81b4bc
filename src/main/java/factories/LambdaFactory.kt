/*
 * Lazy initializers of PlayerViewModel's services that need no context, chosen by id: 23 the
 * banner repository, 24 the OpenSubtitles repository, 25 the TMDB metadata provider, any other id
 * the Gson instance of its caches.
 */
package factories

import com.google.gson.Gson
import tv.fenmelio.android.data.BannerRepository
import tv.fenmelio.android.data.OpenSubtitlesRepository
import tv.fenmelio.android.data.TmdbMetadataProvider

class LambdaFactory<T>(private val id: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (id) {
        23 -> BannerRepository()
        24 -> OpenSubtitlesRepository()
        25 -> TmdbMetadataProvider()
        else -> Gson()
    } as T
}
