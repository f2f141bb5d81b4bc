/*
 * Wraps a list of search results, which is empty when none are given.
 */
package tv.fenmelio.android.data

internal data class TmdbSearchResponse(
    val results: List<TmdbSearchResult> = emptyList()
)
