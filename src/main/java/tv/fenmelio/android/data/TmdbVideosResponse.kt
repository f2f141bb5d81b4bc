/*
 * Wraps a list of video results, which is empty when none are given.
 */
package tv.fenmelio.android.data

internal data class TmdbVideosResponse(
    val results: List<TmdbVideoResult> = emptyList()
)
