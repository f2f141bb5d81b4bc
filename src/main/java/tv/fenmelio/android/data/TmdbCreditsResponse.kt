/*
 * Wraps a cast list, which is empty when no list is given.
 */
package tv.fenmelio.android.data

private data class TmdbCreditsResponse(
    val cast: List<TmdbCastResult> = emptyList()
)
