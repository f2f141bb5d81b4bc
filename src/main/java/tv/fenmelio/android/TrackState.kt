/*
 * What the current tracks show about a stream: a video track, a selected audio track and a
 * supported audio track (IptvPlayerManager.summarizeTracks).
 */
package tv.fenmelio.android

data class TrackState(val hasVideo: Boolean, val hasSelectedAudio: Boolean, val hasSupportedAudio: Boolean)
