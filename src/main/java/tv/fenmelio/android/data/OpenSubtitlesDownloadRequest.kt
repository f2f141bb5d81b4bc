package tv.fenmelio.android.data

/** Download request body. */
internal data class OpenSubtitlesDownloadRequest(
    val file_id: Long,
    val sub_format: String = "srt",
)
