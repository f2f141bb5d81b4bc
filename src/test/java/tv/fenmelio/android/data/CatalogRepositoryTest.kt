/*
 * Saves an activated account pointing at a local XtreamServer in DeviceStore, then runs
 * CatalogRepository through bootstrap, catalog, series-detail and live-URL loads against it. A
 * successful load writes a cache file. The tests then close the server, so a later load can
 * succeed only from that cache, and must fail once the cache is stale. The live URL check reads
 * the stream format saved in player_settings before the load.
 */
package tv.fenmelio.android.data

import device.DeviceStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.fenmelio.stubs.XtreamServer

/** The catalog, its cache and the series details: the repository as PlayerViewModel calls it, against the Xtream replacement. */
@RunWith(RobolectricTestRunner::class)
class CatalogRepositoryTest {
    /**
     * A new server starts for every test instance, so each test gets its own base URL. Closing it
     * early inside a test is how a test cuts off the network.
     */
    private val server = XtreamServer.start()
    private val context = RuntimeEnvironment.getApplication()
    private val base = server.baseUrl()

    @After
    fun close() = server.close()

    /** Stores the account as a finished activation leaves it. */
    private fun repository(password: String = XtreamServer.PASSWORD): CatalogRepository {
        // The account holds the server's base URL, the fixed username and the given password, so a
        // wrong password reaches the server and comes back as a rejection.
        DeviceStore(context).save(XtreamAccount(base, XtreamServer.USERNAME, password, "A1B2", "4102444800", false))
        return CatalogRepository(context)
    }

    @Test
    fun loadsCatalogThenStartsFromCache() = runBlocking {
        val bootstrap = repository().loadBootstrap(false)
        val items = bootstrap.catalog.items
        // Items are ordered live, then movie, then series, so index 3 below is movie 201 and index
        // 5 is series 301.
        assertEquals(listOf("live:101", "live:102", "live:103", "movie:201", "movie:202", "series:301", "series:302"), items.map { it.id })
        assertEquals(listOf("Action", "Comedy", "Drama", "News", "Sports"), bootstrap.catalog.groups)
        assertEquals("ACTIVE", bootstrap.device.status)
        assertEquals("$base/movie/viewer/pass+word/201.mkv", items[3].streamUrl)
        assertEquals("301", items[5].seriesId)
        // The index the UI browses, with the newest movie first.
        val index = CatalogRepository(context).buildLiveBrowserState(bootstrap)
        assertEquals(mapOf("News" to 2, "Sports" to 1), index.liveChannelsByGroup.mapValues { it.value.size })
        assertEquals(listOf("movie:202", "movie:201"), index.latestMovies.map { it.id })
        // From here the server is gone, so both loads below can pass only by reading the cache the
        // first load wrote.
        server.close()
        // The next start finds the cache under six hours old and needs no network.
        assertEquals(bootstrap, CatalogRepository(context).loadBootstrap(false))
        // CachedBootstrapLoader wraps a fresh repository and, invoked with this coroutine scope,
        // must give the same bootstrap as the direct cached load.
        assertEquals(bootstrap, CachedBootstrapLoader(CatalogRepository(context)).invoke(this))
    }

    @Test
    fun rejectedOrMissingAccountFails() = runBlocking {
        // No account is stored yet in this test, so the load fails with the not-activated message.
        assertEquals("Device is not activated", runCatching { CatalogRepository(context).loadBootstrap(false) }.exceptionOrNull()?.message)
        val rejected = runCatching { repository(password = "wrong").loadBootstrap(false) }.exceptionOrNull()
        assertEquals("Provider rejected the account credentials", rejected?.message)
    }

    @Test
    fun staleCacheGoesBackToNetwork() = runBlocking {
        val repository = repository()
        // loadCatalog writes the cache file, which passes the freshness check right after.
        repository.loadCatalog()
        assertTrue(CacheFreshnessCheck(CatalogRepository.CACHE_MAX_AGE_MS, repository).check())
        // Backdating the file by seven hours puts it past the six-hour limit: the cached catalog
        // comes back null and the freshness check turns false.
        repository.cacheFile.setLastModified(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(7))
        assertNull(repository.loadCachedCatalog())
        assertFalse(CacheFreshnessCheck(CatalogRepository.CACHE_MAX_AGE_MS, repository).check())
        server.close()
        // With the cache stale and the server closed there is no source left, so the bootstrap
        // load fails.
        assertTrue(runCatching { repository.loadBootstrap(false) }.isFailure)
    }

    @Test
    fun seriesDetailsListEpisodesWithStreamUrls() = runBlocking {
        // Episodes come out ordered by season, then episode, each with a URL of the form
        // base/series/username/password/episodeId.extension.
        val details = repository().getDetails("301", "xtream-account")!!
        assertEquals(listOf("3011", "3012", "3021"), details.episodes.map { it.id })
        assertEquals("$base/series/viewer/pass+word/3012.mkv", details.episodes[1].streamUrl)
        assertEquals(listOf(1 to 1, 1 to 2, 2 to 1), details.episodes.map { it.season to it.episode })
        assertEquals("https://www.youtube.com/watch?v=abc123", details.trailer)
        // Blank title and extension fall back to "Episode" and mp4.
        val other = repository().getDetails("302", "xtream-account")!!.episodes.single()
        assertEquals("Episode" to "$base/series/viewer/pass+word/3111.mp4", other.name to other.streamUrl)
        // Without TMDB the details panel shows the provider's own fields.
        val series = repository().loadBootstrap(false).catalog.items.first { it.id == "series:301" }
        val metadata = repository().getTmdbMetadata(series, false)!!
        assertEquals(listOf("Office Hours", "http://127.0.0.1/cover/301.jpg", "2019"), listOf(metadata.title, metadata.posterUrl, metadata.year))
        assertEquals(listOf("Ann Lee", "Bo Park"), metadata.cast.map { it.name })
    }

    @Test
    fun liveStreamUrlFollowsSavedFormat() = runBlocking {
        // Saving M3U8 before the load makes the channel's main URL the .m3u8 one and leaves the
        // .ts URL as the fallback.
        context.getSharedPreferences("player_settings", 0).edit().putString("stream_format", "M3U8").apply()
        val channel = repository().loadBootstrap(false).catalog.items.first()
        // The last argument is true only when the provider lists no allowed live formats.
        val urls = CatalogRuntimeIndex.resolveLiveStream(
            channel.streamUrl!!, channel.hlsStreamUrl, channel.fallbackStreamUrl, "M3U8", channel.allowedLiveFormats.isNullOrEmpty(),
        )
        assertEquals(LiveStreamUrls("$base/live/viewer/pass+word/101.m3u8", "$base/live/viewer/pass+word/101.ts"), urls)
    }
}
