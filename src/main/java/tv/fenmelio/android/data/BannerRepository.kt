/*
 * Fetches banners for a screen and platform and prepares them for display. The Retrofit API runs
 * on a copy of the shared ServiceLocator client with 10s connect and 15s read timeouts.
 * loadBanners keeps active items that pass both BannerFilter checks, sorts them with
 * ItemComparator(1), and then rewrites each image URL.
 */
package tv.fenmelio.android.data

import android.net.Uri
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BannerRepository {
    private val api: BannerApi = Retrofit.Builder().apply {
        baseUrl(System.getProperty("fenmelio.banner.url", "https://cdn.example/"))
        client(ServiceLocator.getHttpClient().newBuilder().apply {
            connectTimeout(10L, TimeUnit.SECONDS)
            readTimeout(15L, TimeUnit.SECONDS)
        }.let { builder -> builder.build() })
        addConverterFactory(GsonConverterFactory.create(Gson()))
    }.build().create(BannerApi::class.java)

    /**
     * Reads the same property and default as the Retrofit base URL, so relative image paths
     * resolve against the API host.
     */
    private val imageBasePath = System.getProperty("fenmelio.banner.url", "https://cdn.example/")

    suspend fun loadBanners(screenTag: String, platformTag: String): List<BannerItem> {
        return api.getBanners(screenTag, platformTag).items
            .asSequence()
            .filter(BannerItem::isActive)
            .filter(BannerFilter(screenTag, 0))
            .filter(BannerFilter(platformTag, 1))
            .sortedWith(ItemComparator(1))
            .toList()
            .map { item ->
                val imageUrl = if (item.imageUrl.startsWith("/")) {
                    imageBasePath.trimEnd('/') + item.imageUrl
                } else {
                    item.imageUrl
                }
                // The updatedAt value becomes a query parameter, so a changed timestamp changes
                // the URL. A null updatedAt leaves the URL as it is.
                val versionedImageUrl = item.updatedAt?.let { updatedAt ->
                    Uri.parse(imageUrl).buildUpon().appendQueryParameter("", updatedAt).build().toString()
                } ?: imageUrl
                item.copy(imageUrl = versionedImageUrl)
            }
    }
}
