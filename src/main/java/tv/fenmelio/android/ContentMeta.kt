/* The content flags PlaybackUtils.canAdvance reads: advancing enabled, failover hidden, error hidden. */
package tv.fenmelio.android

data class ContentMeta(val enabled: Boolean, val hideFailover: Boolean, val hideError: Boolean)
