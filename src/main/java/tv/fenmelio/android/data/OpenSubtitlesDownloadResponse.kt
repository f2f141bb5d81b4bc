package tv.fenmelio.android.data

/** Download response containing the file link. */
internal data class OpenSubtitlesDownloadResponse(
    val link: String?,
    val file_name: String?,
)
