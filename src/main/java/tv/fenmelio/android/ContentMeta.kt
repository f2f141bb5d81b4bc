/*
 * What a content item allows for automatic advance: PlaybackUtils.canAdvance needs it enabled and
 * neither its failover nor its errors hidden.
 */
package tv.fenmelio.android

data class ContentMeta(val enabled: Boolean, val hideFailover: Boolean, val hideError: Boolean)
