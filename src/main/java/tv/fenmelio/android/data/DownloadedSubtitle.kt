/*
 * Describes a subtitle file on disk with its label, language, MIME type, cues (empty by default)
 * and selection version.
 */
package tv.fenmelio.android.data

data class DownloadedSubtitle(
    val path: String,
    val label: String,
    val language: String,
    val mimeType: String,
    val cues: List<Any> = emptyList(),
    val selectionVersion: Long,
)
