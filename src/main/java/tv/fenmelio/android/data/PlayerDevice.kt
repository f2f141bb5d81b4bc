/*
 * Device record where only the MAC address, key, status and expiry must be given; the other fields
 * have defaults.
 */
package tv.fenmelio.android.data

data class PlayerDevice(
    val id: String = "xtream-account",
    val macAddress: String,
    val deviceKey: String,
    val status: String,
    val expiresAt: String?,
    val appVersion: String = "1.0.121",
    val registeredAt: String = "",
    val hasParentalPin: Boolean = false,
)
