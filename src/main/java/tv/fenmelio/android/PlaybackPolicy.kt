/*
 * Rules of IptvPlayerManager's start watchdog. A live request whose attempt has not shown a
 * playable track (not ready, or ready with neither video nor a selected, supported audio track)
 * may fall back to the next attempt, once per load (mediaLoaded), while one is left. The track
 * timeout of a URL is also the gap kept after it before the next tune: an HLS stream needs its
 * playlist before its first segment, so it gets longer.
 */
package tv.fenmelio.android

import android.net.Uri

object PlaybackPolicy {
    fun trackPredictionAllowed(
        live: Boolean,
        ready: Boolean,
        mediaLoaded: Boolean,
        trackIndex: Int,
        attemptCount: Int,
        tracks: TrackState,
    ): Boolean {
        val playable = tracks.hasVideo || (tracks.hasSelectedAudio && tracks.hasSupportedAudio)
        return live && !mediaLoaded && trackIndex + 1 < attemptCount && !(ready && playable)
    }

    fun resolveTrackTimeoutMs(url: String): Long =
        if (Uri.parse(url).path.orEmpty().endsWith(".m3u8", true)) 2_000L else 1_000L
}
