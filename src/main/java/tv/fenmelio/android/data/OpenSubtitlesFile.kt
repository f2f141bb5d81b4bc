package tv.fenmelio.android.data

/** File descriptor within a subtitle result. */
internal data class OpenSubtitlesFile(
    val file_id: Long,
    val file_name: String,
)
