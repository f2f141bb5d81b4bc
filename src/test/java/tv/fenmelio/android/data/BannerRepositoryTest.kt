/*
 * Starts a local BannerServer with each test instance and points BannerRepository at it through
 * the fenmelio.banner.url property. It then loads the banners for one screen and platform and
 * hands them to BannerRotator to check that it moves the page on.
 */
package tv.fenmelio.android.data

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.fenmelio.android.BannerRotator
import tv.fenmelio.stubs.BannerServer

@RunWith(RobolectricTestRunner::class)
class BannerRepositoryTest {
    private val server = BannerServer().apply { start() }.also { System.setProperty("fenmelio.banner.url", it.url) }

    @After fun stop() = server.close()

    /** Active banners for this screen and platform, by display order, with full image URLs, then rotated. */
    @Test fun loadsFiltersSortsAndRotatesBanners() = runBlocking {
        val banners = BannerRepository().loadBanners("home", "Google TV")
        assertEquals(listOf("home-promo", "welcome"), banners.map { it.id })
        assertEquals(listOf("https://img.example/promo.png", server.url + "img/welcome.png?=20240501"), banners.map { it.imageUrl })
        val page = mutableIntStateOf(0)
        // The rotator keeps running until the 1.5-second timeout cancels it, so within that time
        // the page state must go from 0 to 1.
        withTimeoutOrNull(1500) { BannerRotator(banners, banners[0], mutableStateOf(false), page)(this) }
        assertEquals(1, page.intValue)
    }
}
