package tv.fenmelio.android.data

import android.net.Uri
import java.util.concurrent.TimeUnit

class BannerRepository {
    private val api: BannerApi = C3.k_2(7).apply {
        f("https://cdn.example/")
        l_3 = ServiceLocator.getHttpClient().a().apply {
            a(10L, TimeUnit.SECONDS)
            b(15L, TimeUnit.SECONDS)
        }.let { builder -> J4.y_2(builder) }
        (n_3 as ArrayList<Any>).add(Z4.a_2(R3.d_2()))
    }.g().n(BannerApi::class.java)

    private val imageBasePath = "https://cdn.example/"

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
                val versionedImageUrl = item.updatedAt?.let { updatedAt ->
                    Uri.parse(imageUrl).buildUpon().appendQueryParameter("", updatedAt).build().toString()
                } ?: imageUrl
                item.copyWithImageUrl(versionedImageUrl)
            }
    }
}
