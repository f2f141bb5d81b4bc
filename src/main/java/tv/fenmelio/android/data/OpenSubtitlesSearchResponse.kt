/*
 * Search reply: the subtitle entries found.
 */
package tv.fenmelio.android.data

internal data class OpenSubtitlesSearchResponse(
    val data: List<OpenSubtitlesEntry>,
)
