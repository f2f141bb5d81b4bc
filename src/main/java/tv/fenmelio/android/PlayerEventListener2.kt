/*
 * Turns player callbacks into either playback recovery or UI updates, chosen by kind. With kind 0,
 * target is cast to ExoPlayer and obj to IptvPlayerManager. onPlayerError and
 * onPlaybackStateChanged check the PlaybackRequestToken attached to the current item against the
 * manager's generation and skipCount. onPlayerError then retries the current playlist entry,
 * advances to another entry, or stops; onPlaybackStateChanged clears the retry bookkeeping once the
 * attempt reaches state 3. Both read and write the manager's trackIndex, retryCount, buffering,
 * liveWindowRetried, seekPending and resumePosition. With any other kind, only onTracksChanged and
 * onVideoSizeChanged act: they write tracks or video size into the UI state holders.
 */
package tv.fenmelio.android

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import java.util.Locale
import java.util.regex.Pattern

// Kind 0 drives playback recovery for the IPTV player; any other kind mirrors
// tracks and video size into UI state holders.
class PlayerEventListener2(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val obj: Any
) : Player.Listener {

    /**
     * Recovery path for kind 0. It drops stale errors, logs the failure, then tries these steps in
     * order, each ending the call if taken: the one-time live-window reset for 1002, the 416
     * reload, moving on or retrying for transient errors, and finally advancing past the failed
     * entry.
     */
    override fun onPlayerError(error: PlaybackException) {
        when (kind) {
            0 -> {
                // For kind 0, target must be an ExoPlayer and obj an IptvPlayerManager, or these
                // casts throw ClassCastException.
                val impl = target as ExoPlayer
                // If any link in this chain is null, or the value is not a PlaybackRequestToken,
                // the error is ignored and no state changes.
                val tag = impl.currentMediaItem?.localConfiguration?.tag as? PlaybackRequestToken ?: return
                val owner = obj as IptvPlayerManager
                // These three checks drop errors from an older selection, an older request serial,
                // or an attempt that is no longer the playlist entry at trackIndex. Without them,
                // a late error could move a newer playback to another entry.
                if (tag.selectionGeneration != owner.generation) return
                if (tag.requestSerial != owner.skipCount) return
                val attempt = owner.playlist.getOrNull(owner.trackIndex)
                if (attempt != tag.attempt) return
                // The pending start is cancelled before any branch runs, so even the paths that
                // return without reloading leave no start job running.
                owner.cancelStartJob()
                // The logged attempt number is 1-based: trackIndex 0 in a three-entry playlist
                // logs "1/3".
                val failedAttempt = owner.trackIndex + 1
                val attemptCount = owner.playlist.size
                val errorCode = error.errorCode
                // Unlisted codes are labelled by range: 1000000 and above gives "custom error
                // code", so 1000001 is custom, while 9999 or -1 gives "invalid error code".
                val codeName = when (errorCode) {
                    -100 -> "ERROR_CODE_DISCONNECTED"
                    -6 -> "ERROR_CODE_NOT_SUPPORTED"
                    -4 -> "ERROR_CODE_PERMISSION_DENIED"
                    -3 -> "ERROR_CODE_BAD_VALUE"
                    -2 -> "ERROR_CODE_INVALID_STATE"
                    7000 -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
                    7001 -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
                    -110 -> "ERROR_CODE_CONTENT_ALREADY_PLAYING"
                    -109 -> "ERROR_CODE_END_OF_PLAYLIST"
                    -108 -> "ERROR_CODE_SETUP_REQUIRED"
                    -107 -> "ERROR_CODE_SKIP_LIMIT_REACHED"
                    -106 -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION"
                    -105 -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
                    -104 -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT"
                    -103 -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"
                    -102 -> "ERROR_CODE_AUTHENTICATION_EXPIRED"
                    1000 -> "ERROR_CODE_UNSPECIFIED"
                    1001 -> "ERROR_CODE_REMOTE_ERROR"
                    1002 -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
                    1003 -> "ERROR_CODE_TIMEOUT"
                    1004 -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
                    2000 -> "ERROR_CODE_IO_UNSPECIFIED"
                    2001 -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                    2002 -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                    2003 -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
                    2004 -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
                    2005 -> "ERROR_CODE_IO_FILE_NOT_FOUND"
                    2006 -> "ERROR_CODE_IO_NO_PERMISSION"
                    2007 -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
                    2008 -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
                    3001 -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
                    3002 -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
                    3003 -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
                    3004 -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
                    4001 -> "ERROR_CODE_DECODER_INIT_FAILED"
                    4002 -> "ERROR_CODE_DECODER_QUERY_FAILED"
                    4003 -> "ERROR_CODE_DECODING_FAILED"
                    4004 -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
                    4005 -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
                    4006 -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"
                    5001 -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
                    5002 -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
                    5003 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
                    5004 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
                    6000 -> "ERROR_CODE_DRM_UNSPECIFIED"
                    6001 -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
                    6002 -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
                    6003 -> "ERROR_CODE_DRM_CONTENT_ERROR"
                    6004 -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
                    6005 -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
                    6006 -> "ERROR_CODE_DRM_SYSTEM_ERROR"
                    6007 -> "ERROR_CODE_DRM_DEVICE_REVOKED"
                    6008 -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
                    else -> if (errorCode >= 1000000) "custom error code" else "invalid error code"
                }
                Log.w("IptvPlayer", "Playback attempt $failedAttempt/$attemptCount failed: $codeName")
                // Follows cause links from error.cause until null and keeps the first
                // InvalidResponseCodeException. Its responseCode is logged as the HTTP status and
                // tested against HTTP codes below, so a null result skips every HTTP-based rule.
                val httpError = generateSequence(error.cause) { it.cause }
                    .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                    .firstOrNull()
                if (httpError != null) {
                    val dataSpec = httpError.dataSpec
                    val byteRange = dataSpec.position
                    val uri = dataSpec.uri
                    // Log a redacted form of the stream URL: scheme, host, port, section and extension only
                    var scheme = uri.scheme ?: ""
                    // A missing or blank scheme is logged as "media".
                    if (scheme.isBlank()) {
                        scheme = "media"
                    }
                    val rawHost = uri.host ?: ""
                    val host = if (rawHost.isBlank()) "{host}" else rawHost
                    val port = uri.port
                    // A negative port means the URI has none, so no ":port" part is added.
                    val portPart = (if (port < 0) null else ":$port") ?: ""
                    val sections = setOf("live", "movie", "series", "api")
                    // The first path segment that matches one of the section words, ignoring case,
                    // names the section; otherwise "stream" is used. Segments ["Movie", "x",
                    // "clip.MKV"] give "/movie/{redacted}.mkv" after the host.
                    val section = uri.pathSegments
                        .firstOrNull { sections.contains(it.lowercase(Locale.ROOT)) }
                        ?.lowercase(Locale.ROOT)
                        ?: "stream"
                    val lastPathSegment = uri.lastPathSegment
                    val extension = if (lastPathSegment != null) {
                        // The extension is the text after the last dot, or empty if there is no
                        // dot. It is kept only if it is 1 to 8 ASCII letters or digits: "ts" and
                        // "m3u8" pass, while an empty or 9-character suffix gives no extension.
                        val suffix = lastPathSegment.substringAfterLast('.', "")
                        val pattern = Pattern.compile("[A-Za-z0-9]{1,8}")
                        if (pattern.matcher(suffix).matches()) ".".plus(suffix.lowercase(Locale.ROOT)) else null
                    } else {
                        null
                    }
                    // Only the scheme, host, port, section and extension come from the URI; every
                    // other part of the path and the whole query are replaced by "/{redacted}".
                    val redactedUrl = scheme + "://" + host + portPart + "/" + section + "/{redacted}" + (extension ?: "")
                    Log.w("IptvPlayer", "HTTP ${httpError.responseCode} at byte $byteRange with requested length ${dataSpec.length} from $redactedUrl")
                }
                // Per the table above, 1002 is ERROR_CODE_BEHIND_LIVE_WINDOW. The first such error
                // sets liveWindowRetried and seeks impl to the default position, prepares and plays
                // in place, with no new load. A second one while liveWindowRetried is still true
                // falls through to the general path. liveWindowRetried goes back to false only when
                // the code moves to another entry.
                if (errorCode == 1002 && !owner.liveWindowRetried) {
                    owner.liveWindowRetried = true
                    owner.seekPending = true
                    impl.seekToDefaultPosition()
                    impl.prepare()
                    impl.play()
                    return
                }
                // captureResumeState may return null. The stored resumePosition is then reused, and
                // it is overwritten only by a non-null value, so an earlier saved position is not
                // lost.
                val livePoint = IptvPlayerManager.captureResumeState(impl)
                val resumePos = livePoint ?: owner.resumePosition
                if (resumePos != null) owner.resumePosition = resumePos
                // HTTP 416 (Range Not Satisfiable) reloads the same entry after 500 ms, with a
                // null position. The buffering flag allows this only once until an advance resets
                // it, and the reload happens only while the position is below 5000.
                if (httpError != null && httpError.responseCode == 416) {
                    val hasLivePoint = impl.currentPosition < 5_000L
                    if (hasLivePoint && !owner.buffering) {
                        owner.buffering = true
                        owner.seekPending = true
                        owner.scheduleRetry(tag.selectionGeneration, owner.currentUrl, owner.trackIndex, 500L, null)
                        return
                    }
                }
                val code = httpError?.responseCode
                // Transient failures are HTTP 401, 403, 408, 429 or any 5xx, plus player codes
                // 2000, 2001 and 2002 (IO unspecified, connection failed, connection timeout). A
                // 404 with code 2004, for example, is not transient.
                val retryCurrent = when {
                    code == 401 || code == 403 || code == 408 || code == 429 -> true
                    code != null && code in 500..599 -> true
                    errorCode == 2000 || errorCode == 2001 || errorCode == 2002 -> true
                    else -> false
                }
                // A transient failure with later entries left moves to the next entry after 150
                // ms. It resets buffering, liveWindowRetried and retryCount so the new entry starts
                // fresh, and passes the saved position along. The URL passed is owner.currentUrl,
                // while the index changes.
                if (retryCurrent && owner.trackIndex < owner.playlist.lastIndex) {
                    owner.trackIndex += 1
                    val nextIndex = owner.trackIndex
                    owner.buffering = false
                    owner.liveWindowRetried = false
                    owner.retryCount = 0
                    owner.seekPending = true
                    val playUrl = owner.currentUrl
                    owner.scheduleRetry(tag.selectionGeneration, playUrl, nextIndex, 150L, resumePos)
                    return
                }
                // Only on the last entry is a transient failure retried in place, at most twice:
                // the delay is 750 ms for the first retry and 1500 ms for the second. A third
                // failure falls through to the stop check below.
                if (retryCurrent && owner.retryCount < 2) {
                    owner.retryCount += 1
                    val retryDelay = owner.retryCount * 750L
                    owner.seekPending = true
                    owner.scheduleRetry(tag.selectionGeneration, owner.currentUrl, owner.trackIndex, retryDelay, resumePos)
                    return
                }
                val currentUrl = owner.playlist.getOrNull(owner.trackIndex)?.url
                // For codes 2004, 3003 and 3001, entries that share the failed URL are skipped as
                // a block. With URLs [A, A, A, B] and trackIndex 0, the loop stops at 2 and the
                // advance below lands on 3 (B).
                val skipVariant = errorCode == 2004 || errorCode == 3003 || errorCode == 3001
                if (skipVariant) {
                    while (owner.trackIndex < owner.playlist.lastIndex && owner.playlist[owner.trackIndex + 1].url == currentUrl) {
                        owner.trackIndex += 1
                    }
                }
                // When no later entry remains, recovery ends: seekPending is cleared and no load
                // is started, so the player stays in its failed state.
                if (owner.trackIndex >= owner.playlist.lastIndex) {
                    owner.seekPending = false
                    return
                }
                // The default case moves to the next entry after 150 ms with the same resets as
                // the transient case above.
                owner.trackIndex += 1
                val nextIndex = owner.trackIndex
                owner.buffering = false
                owner.liveWindowRetried = false
                owner.retryCount = 0
                owner.seekPending = true
                val playUrl = owner.currentUrl
                owner.scheduleRetry(tag.selectionGeneration, playUrl, nextIndex, 150L, resumePos)
            }
            else -> return
        }
    }

    /**
     * For kind 0, only state 3 matters. Unlike onPlayerError, this checks only the generation and
     * serial, not the playlist entry.
     */
    override fun onPlaybackStateChanged(value: Int) {
        when (kind) {
            0 -> {
                // 3 is the ready state: the current attempt has started playing
                if (value == 3) {
                    val impl = target as ExoPlayer
                    val tag = impl.currentMediaItem?.localConfiguration?.tag as? PlaybackRequestToken ?: return
                    val owner = obj as IptvPlayerManager
                    if (tag.selectionGeneration == owner.generation && tag.requestSerial == owner.skipCount) {
                        // Cancels the pending start job and drops it, so it can no longer act on an
                        // attempt that is already playing.
                        owner.startJob?.cancel()
                        owner.startJob = null
                        owner.seekPending = false
                        owner.retryCount = 0
                        // Clearing the position means a later failure resumes from a fresh
                        // snapshot, not from the point saved before this attempt started.
                        owner.resumePosition = null
                        owner.checkTracks(impl)
                    }
                }
                return
            }
            else -> return
        }
    }

    /**
     * Kind 0 ignores the tracks argument and lets the manager re-read tracks from impl. Other
     * kinds need obj to be a MutableState and write the tracks into it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onTracksChanged(tracks: Tracks) {
        when (kind) {
            0 -> {
                val impl = target as ExoPlayer
                (obj as IptvPlayerManager).checkTracks(impl)
                return
            }
            else -> { (obj as MutableState<Tracks>).value = tracks; return }
        }
    }

    /**
     * For kinds other than 0, the video size goes to the holder in target, while tracks go to the
     * one in obj. Both must be MutableState or the casts throw.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        when (kind) {
            0 -> return
            else -> { (target as MutableState<VideoSize>).value = videoSize; return }
        }
    }
}
