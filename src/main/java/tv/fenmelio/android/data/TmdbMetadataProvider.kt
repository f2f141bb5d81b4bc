/*
 * Looks up catalog items on TMDB and turns the first movie or TV search hit into TmdbMetadata.
 * fetchMetadataInChunks runs fetchMetadata over a whole list without credits or videos, while a
 * direct call with detailsLoaded true also fetches cast and a trailer. Every request goes through
 * one TmdbApi built per instance and sends the same apiKey.
 */
package tv.fenmelio.android.data

import com.google.gson.Gson
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class TmdbMetadataProvider {
    companion object {
        /** The TMDB image host; fenmelio.tmdb.images.url points it elsewhere. */
        private val IMAGE_URL: String get() = System.getProperty("fenmelio.tmdb.images.url", "https://image.tmdb.org/t/p/")

        /**
         * Drops any square-bracket group and any parenthesised group holding a 19xx or 20xx year,
         * before the looser patterns below run on what remains.
         */
        private val BRACKET_YEAR_PATTERN = Regex("""\[[^]]*]|\([^)]*(?:19|20)\d{2}[^)]*\)""")
        private val YEAR_PATTERN = Regex("""\b(?:19|20)\d{2}\b""")
        private val QUALITY_PATTERN = Regex("""(?i)\b(?:4K|UHD|FHD|HD|SD|HEVC|H265|H264|MULTI|DUBBED|SUBBED)\b""")
        private val SEPARATOR_PATTERN = Regex("""[._|]+""")
        private val WHITESPACE_PATTERN = Regex("""\s+""")

        /**
         * Maps TMDB genre ids to display names for both movie and TV genres; ids not listed here
         * are silently dropped from the result's genres.
         */
        private val GENRE_NAMES = mapOf(
            28 to "Action",
            12 to "Adventure",
            16 to "Animation",
            35 to "Comedy",
            80 to "Crime",
            99 to "Documentary",
            18 to "Drama",
            10751 to "Family",
            14 to "Fantasy",
            36 to "History",
            27 to "Horror",
            10402 to "Music",
            9648 to "Mystery",
            10749 to "Romance",
            878 to "Science Fiction",
            10770 to "TV Movie",
            53 to "Thriller",
            10752 to "War",
            37 to "Western",
            10759 to "Action & Adventure",
            10762 to "Kids",
            10763 to "News",
            10764 to "Reality",
            10765 to "Sci-Fi & Fantasy",
            10766 to "Soap",
            10767 to "Talk",
            10768 to "War & Politics",
        )
    }

    private val apiKey = "YOUR_TMDB_API_KEY"

    private val tmdbService: TmdbApi = Retrofit.Builder()
        .baseUrl(System.getProperty("fenmelio.tmdb.url", "https://api.themoviedb.org/3/"))
        .client(ServiceLocator.getHttpClient())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()
        .create(TmdbApi::class.java)

    /**
     * Chunks run one after another because each coroutineScope waits for its three lookups, so at
     * most three requests are in flight. Search failures are not caught, so one of them throws out
     * of the whole call. Items whose lookup returns null are left out, and a repeated id keeps the
     * later item's result.
     */
    suspend fun fetchMetadataInChunks(items: List<CatalogItem>): Map<String, TmdbMetadata> {
        // Without a key no request is made and every item simply gets no metadata.
        if (apiKey.isBlank()) return emptyMap()

        // Look items up three at a time, in parallel within each chunk
        return items.chunked(3).flatMap { chunk ->
            coroutineScope {
                chunk.map { item ->
                    async {
                        item.id to fetchMetadata(item, detailsLoaded = false)
                    }
                }.awaitAll()
            }
        }.mapNotNull { (id, meta) ->
            meta?.let { id to it }
        }.toMap()
    }

    /**
     * For example "The.Matrix.(1999).HD" loses "(1999)" to the bracket pattern, "HD" to the
     * quality pattern and its dots to the separator pattern, leaving "The Matrix" after whitespace
     * collapsing and trimming.
     */
    suspend fun fetchMetadata(item: CatalogItem, detailsLoaded: Boolean): TmdbMetadata? {
        // Strip years, release tags and separators so the name works as a search query
        val cleanName = item.name
            .replace(BRACKET_YEAR_PATTERN, " ")
            .replace(YEAR_PATTERN, " ")
            .replace(QUALITY_PATTERN, " ")
            .replace(SEPARATOR_PATTERN, " ")
            .replace(WHITESPACE_PATTERN, " ")
            .trim(' ', '-', ':')

        // A name that cleans down to nothing or one character, such as "[4K] 2020", is not
        // searched.
        if (cleanName.length < 2) return null

        // Only the first hit is used, and item types other than series and movie end the lookup
        // with null.
        val searchResult = when (item.type) {
            "series" -> tmdbService.searchTv(apiKey, cleanName, false).results.firstOrNull()
            "movie" -> tmdbService.searchMovie(apiKey, cleanName, false).results.firstOrNull()
            else -> null
        } ?: return null

        // Credit failures other than cancellation yield an empty cast instead of failing the
        // lookup; the top twelve entries by billing order are kept.
        val castMembers = if (detailsLoaded) {
            try {
                val details = when (item.type) {
                    "movie" -> tmdbService.movieCredits(searchResult.id, apiKey)
                    "series" -> tmdbService.tvCredits(searchResult.id, apiKey)
                    else -> TmdbCreditsResponse()
                }
                details.cast
                    .sortedBy { it.order }
                    .take(12)
                    .map {
                        TmdbCastMember(
                            name = it.name,
                            character = it.character,
                            profileUrl = it.profile_path?.let { path -> "${IMAGE_URL}w342$path" },
                        )
                    }
            } catch (e: Exception) {
                // Rethrowing cancellation lets a cancelled coroutine stop rather than carry on
                // with an empty cast.
                if (e is CancellationException) throw e
                emptyList()
            }
        } else emptyList()

        val trailerUrl = if (detailsLoaded) {
            try {
                val videos = when (item.type) {
                    "movie" -> tmdbService.movieVideos(searchResult.id, apiKey)
                    "series" -> tmdbService.tvVideos(searchResult.id, apiKey)
                    else -> TmdbVideosResponse()
                }
                // Prefer an official YouTube trailer, then any YouTube trailer, then a teaser
                val trailer = videos.results
                    .firstOrNull { it.site == "YouTube" && it.type == "Trailer" && it.official }
                    ?: videos.results.firstOrNull { it.site == "YouTube" && it.type == "Trailer" }
                    ?: videos.results.firstOrNull { it.site == "YouTube" && it.type == "Teaser" }
                trailer?.let { "https://www.youtube.com/watch?v=${it.key}" }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                null
            }
        } else null

        // Movie hits carry title and TV hits carry name, so either is used before the catalog
        // name; year takes the first four characters of the date, so "1999-03-31" gives "1999".
        return TmdbMetadata(
            title = searchResult.title ?: searchResult.name ?: item.name,
            posterUrl = searchResult.poster_path?.let { "${IMAGE_URL}w342$it" },
            backdropUrl = searchResult.backdrop_path?.let { "${IMAGE_URL}w1280$it" },
            overview = searchResult.overview,
            year = (searchResult.release_date ?: searchResult.first_air_date)?.take(4),
            rating = searchResult.vote_average,
            genres = searchResult.genre_ids.mapNotNull { GENRE_NAMES[it] },
            cast = castMembers,
            trailerUrl = trailerUrl,
            tmdbId = searchResult.id,
            detailsLoaded = detailsLoaded,
        )
    }
}
