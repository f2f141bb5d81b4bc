/*
 * Holds one account's host, credentials, optional code and expiry, and trial flag.
 */
package tv.fenmelio.android.data

data class XtreamAccount(
    val host: String,
    val username: String,
    val password: String,
    val code: String?,
    val expiresAt: String?,
    val isTrial: Boolean
)
