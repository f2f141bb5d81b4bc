/*
 * One subtitle search hit, with its file id, language, release and download count.
 */
package tv.fenmelio.android.data

data class SubtitleResult(
    val id: String,
    val fileId: Long,
    val fileName: String,
    val language: String,
    val release: String,
    val hearingImpaired: Boolean,
    val downloadCount: Int,
)
