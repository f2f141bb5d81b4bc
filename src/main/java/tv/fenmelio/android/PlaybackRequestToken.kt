/*
 * The tag of every MediaItem that IptvPlayerManager tunes: the generation of the load, the
 * skipCount at the time of the tune and the attempt. A callback whose token differs from the
 * manager's current values belongs to an older request.
 */
package tv.fenmelio.android

data class PlaybackRequestToken(val selectionGeneration: Long, val requestSerial: Long, val attempt: SourceAttempt)
