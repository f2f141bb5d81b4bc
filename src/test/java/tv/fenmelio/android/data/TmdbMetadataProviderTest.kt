/*
 * Runs TmdbMetadataProvider against a local TmdbServer whose API root is passed through the
 * fenmelio.tmdb.url property. A single lookup with details returns title, year, poster, genres,
 * cast and trailer. The chunked lookup returns a map keyed by item id that holds only the items it
 * matched.
 */
package tv.fenmelio.android.data

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tv.fenmelio.stubs.TmdbServer

class TmdbMetadataProviderTest {
    private val server = TmdbServer().apply { start() }.also { System.setProperty("fenmelio.tmdb.url", it.url + "3/") }

    @After fun stop() = server.close()

    /**
     * Items differ only in id, name and type; all are in group Films with no added date.
     */
    private fun item(id: String, name: String, type: String) = CatalogItem(id, name, "Films", null, type = type, addedAt = null)

    /** The details panel looks one item up with cast and trailer; the catalog refresh looks a list up in chunks. */
    @Test fun metadataForOneItemAndInChunks() = runBlocking {
        val provider = TmdbMetadataProvider()
        // The name with dots and a bracketed year must still match the film returned as The
        // Matrix, 1999.
        val matrix = item("movie:1", "The.Matrix.(1999).HD", "movie")
        val details = provider.fetchMetadata(matrix, detailsLoaded = true)!!
        assertEquals(listOf("The Matrix", "1999", "https://image.tmdb.org/t/p/w342/poster-603.jpg"), listOf(details.title, details.year, details.posterUrl))
        assertEquals(listOf("Action", "Science Fiction"), details.genres)
        assertEquals(listOf("Neo", "Morpheus", "Trinity"), details.cast.map { it.character })
        assertEquals("https://www.youtube.com/watch?v=mx-official", details.trailerUrl)

        val chunk = provider.fetchMetadataInChunks(listOf(matrix, item("series:7", "[4K] Northern Lights 2019", "series"),
            item("movie:2", "Velvet Nights", "movie"), item("movie:3", "Unknown Film", "movie")))
        // Velvet Nights and Unknown Film get no entry, while the series name with a [4K] tag and a
        // year still matches.
        assertEquals(setOf("movie:1", "series:7"), chunk.keys)
        // Results from the chunked lookup come back with detailsLoaded false.
        assertEquals("Northern Lights" to false, chunk.getValue("series:7").let { it.title to it.detailsLoaded })
    }

    /** Names that clean down to one letter and other item types are not searched; missing credits give an empty cast. */
    @Test fun cleaningTypesAndDetailFallbacks() = runBlocking {
        val provider = TmdbMetadataProvider()
        assertNull(provider.fetchMetadata(item("movie:9", "[4K] 2020", "movie"), true))
        // A live item gets no metadata even though its name matches a film.
        assertNull(provider.fetchMetadata(item("live:1", "The Matrix", "live"), true))
        val series = provider.fetchMetadata(item("series:7", "Northern_Lights (2019) FHD", "series"), true)!!
        assertEquals(emptyList<TmdbCastMember>(), series.cast)
        assertEquals("https://www.youtube.com/watch?v=nl-teaser", series.trailerUrl)
        assertEquals(listOf("Drama", "Mystery"), series.genres)
    }
}
