package tv.fenmelio.android.data

/** Attributes of a single OpenSubtitles result. */
internal data class OpenSubtitlesAttributes(
    val language: String?,
    val release: String,
    val hearing_impaired: Boolean,
    val download_count: Int,
    val files: List<OpenSubtitlesFile>,
)
