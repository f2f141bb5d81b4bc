/*
 * Wraps a cast list, which is empty when no list is given.
 */
package tv.fenmelio.android.data

internal data class TmdbCreditsResponse(
    val cast: List<TmdbCastResult> = emptyList()
)
