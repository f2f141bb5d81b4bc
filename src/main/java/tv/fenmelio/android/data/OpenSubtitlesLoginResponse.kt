/*
 * Login reply whose token is nullable, so callers must check it.
 */
package tv.fenmelio.android.data

internal data class OpenSubtitlesLoginResponse(
    val token: String?,
)
