package tv.fenmelio.android.data

/** Subtitle entry with its attributes. */
internal data class OpenSubtitlesEntry(
    val id: String,
    val attributes: OpenSubtitlesAttributes,
)
