/*
 * Pairs a live stream's primary URL with an optional fallback URL that may be null.
 */
package tv.fenmelio.android.data

data class LiveStreamUrls(
    val primary: String,
    val fallback: String?,
)
