/*
 * Holds a status, optional message and expiry, login fields, host and trial flag.
 */
package tv.fenmelio.android.data

data class ActivationResult(
    val status: Int,
    val message: String?,
    val username: String,
    val password: String,
    val host: String,
    val expire: String?,
    val isTrial: Boolean
)
