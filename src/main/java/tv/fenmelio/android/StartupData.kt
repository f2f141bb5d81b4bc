/*
 * Holds the device's activation flag and its MAC address string.
 */
package tv.fenmelio.android

data class StartupData(
    val activated: Boolean,
    val deviceMacAddress: String,
)
