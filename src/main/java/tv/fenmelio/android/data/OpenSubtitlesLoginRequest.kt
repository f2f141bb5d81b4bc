package tv.fenmelio.android.data

/** Login request body. */
internal data class OpenSubtitlesLoginRequest(
    val username: String,
    val password: String,
)
