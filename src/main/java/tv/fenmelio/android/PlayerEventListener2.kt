/*
 * Turns player callbacks into either playback recovery or UI updates, chosen by kind. With kind 0,
 * target is cast to J1.G_2 and obj to IptvPlayerManager. Error callback c and state callback d
 * check the PlaybackRequestToken attached to the current item against the manager's generation and
 * skipCount. c then retries the current playlist entry, advances to another entry, or stops; d
 * clears the retry bookkeeping once the attempt reaches state 3. Both read and write the manager's
 * trackIndex, retryCount, buffering, lowLatency, seekPending and resumePosition. With any other
 * kind, only r and t act: they hand tracks or video size to LiveBrowseScreen.
 */
package tv.fenmelio.android

import android.util.Log
import java.util.Locale
import java.util.regex.Pattern

// Kind 0 drives playback recovery for the IPTV player; any other kind mirrors
// tracks and video size into UI state holders.
class PlayerEventListener2(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val obj: Any
) : B1.V_2 {

    /**
     * Each private handler has an empty body and reads or changes none of kind, target or obj.
     */
    private fun onPlaylistMetadataChanged(metadata: B1.T_2) {
        // no-op
    }

    private fun onCuesUpdated(cues: List<*>) {
        // no-op
    }

    private fun onCueGroupChanged(cueGroup: D1.c_2) {
        // no-op
    }

    private fun onMetadataChanged(entries: List<*>) {
        // no-op
    }

    private fun onAvailableCommandsChanged(value: B1.U_2) {
        // no-op
    }

    private fun onPlayerCommandsChanged(value: B1.U_2) {
        // no-op
    }

    private fun onLoadingChanged(flag: Boolean) {
        // no-op
    }

    private fun onIsPlayingChanged(flag: Boolean) {
        // no-op
    }

    private fun onShuffleModeChanged(flag: Boolean) {
        // no-op
    }

    private fun onSkipSilenceChanged(flag: Boolean) {
        // no-op
    }

    private fun onMediaItemTransition(mediaItem: B1.H_2, reason: Int) {
        // no-op
    }

    private fun onTimelineChangedFrom(mediaItem: B1.H_2, reason: Int) {
        // no-op
    }

    private fun onPlaylistSnapshotChanged(value: B1.K) {
        // no-op
    }

    private fun onPlaybackRateChanged(value: B1.K) {
        // no-op
    }

    private fun onPlaybackParametersChanged(value: B1.M_2) {
        // no-op
    }

    private fun onPlaybackErrorDetailChanged(value: B1.M_2) {
        // no-op
    }

    private fun onPlayWhenReadyChangedReason(reason: Int, flag: Boolean) {
        // no-op
    }

    private fun onPlaybackSuppressionChanged(reason: Int, flag: Boolean) {
        // no-op
    }

    private fun onPlaybackParamsChanged(value: B1.S_2) {
        // no-op
    }

    private fun onPlaybackSpeedUpdated(value: B1.S_2) {
        // no-op
    }

    private fun onRepeatModeChanged(value: Int) {
        // no-op
    }

    private fun onPlaybackStateChangedTo(value: Int) {
        // no-op
    }

    private fun onVolumeLevelChanged(value: Int) {
        // no-op
    }

    private fun onPlayerErrorAdded(error: B1.Q_2) {
        // no-op
    }

    private fun onPlayerErrorCleared(error: B1.Q_2) {
        // no-op
    }

    private fun onPlayerErrorLogged(error: B1.Q_2) {
        // no-op
    }

    private fun onSeekProcessed(value: Int) {
        // no-op
    }

    private fun onDeviceVolumeChangedWithMute(value: Int, flag: Boolean) {
        // no-op
    }

    private fun onDeviceMuteChanged(value: Int, flag: Boolean) {
        // no-op
    }

    private fun onPositionDiscontinuityDetected(reason: Int, oldPosition: B1.W_2, newPosition: B1.W_2) {
        // no-op
    }

    private fun onPositionJumped(reason: Int, oldPosition: B1.W_2, newPosition: B1.W_2) {
        // no-op
    }

    private fun onAudioSessionIdChanged(value: Int) {
        // no-op
    }

    private fun onSeekBackIncrementChanged() {
        // no-op
    }

    private fun onSeekForwardIncrementChanged() {
        // no-op
    }

    private fun onMaxSeekToPreviousChanged(value: Int) {
        // no-op
    }

    private fun onVideoScalingModeChanged(value: Int) {
        // no-op
    }

    private fun onMediaMetadataChanged(metadata: B1.T_2) {
        // no-op
    }

    private fun onSkipSilenceEnabledChanged(flag: Boolean) {
        // no-op
    }

    private fun onTrackSelectionEnabled(flag: Boolean) {
        // no-op
    }

    private fun onPlaybackTimelineDirty(flag: Boolean) {
        // no-op
    }

    private fun onSurfaceRenderedFirstFrame(flag: Boolean) {
        // no-op
    }

    private fun onVideoSizeChangedDimensions(width: Int, height: Int) {
        // no-op
    }

    private fun onSurfaceSizeChanged(width: Int, height: Int) {
        // no-op
    }

    private fun onVideoSurfaceOrientationChanged(value: Int) {
        // no-op
    }

    private fun onPlaybackStateResumed(value: Int) {
        // no-op
    }

    private fun onDeviceInfoChanged(value: B1.h0_2) {
        // no-op
    }

    private fun onDeviceStateChanged(value: B1.h0_2) {
        // no-op
    }

    private fun onVideoFrameSizeChanged(videoSize: B1.n0_2) {
        // no-op
    }

    private fun onVolumeScaled(value: Float) {
        // no-op
    }

    private fun onPlaybackVolumeChanged(value: Float) {
        // no-op
    }

    /**
     * The when has only an else branch, so this override returns without effect for every kind.
     * The same holds for every override below whose when has no numbered branch.
     */
    override fun A(value: Int, flag: Boolean) {
        when (kind) {
            else -> return
        }
    }

    override fun C(value: Float) {
        when (kind) {
            else -> return
        }
    }

    override fun D(metadata: B1.T_2) {
        when (kind) {
            else -> return
        }
    }

    override fun G(value: Int) {
        when (kind) {
            else -> return
        }
    }

    override fun H(flag: Boolean) {
        when (kind) {
            else -> return
        }
    }

    override fun a(value: Int) {
        when (kind) {
            else -> return
        }
    }

    override fun b(value: B1.U_2) {
        when (kind) {
            else -> return
        }
    }

    /**
     * Recovery path for kind 0. It drops stale errors, logs the failure, then tries these steps in
     * order, each ending the call if taken: the one-time low-latency reset for 1002, the 416
     * reload, moving on or retrying for transient errors, and finally advancing past the failed
     * entry.
     */
    override fun c(error: B1.Q_2) {
        when (kind) {
            0 -> {
                // For kind 0, target must be a J1.G_2 and obj an IptvPlayerManager, or these casts
                // throw ClassCastException.
                val impl = target as J1.G_2
                // If any link in this chain is null, or the value is not a PlaybackRequestToken,
                // the error is ignored and no state changes.
                val tag = impl.c()?.b?.e as? PlaybackRequestToken ?: return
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
                val errorCode = error.k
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
                // Follows cause links from error.cause until null and keeps the first G1.v_2. Its
                // o is logged as the HTTP status and tested against HTTP codes below, so a null
                // result skips every HTTP-based rule.
                val httpError = generateSequence(error.cause) { it.cause }
                    .filterIsInstance<G1.v_2>()
                    .firstOrNull()
                if (httpError != null) {
                    val dataSpec = httpError.m
                    val byteRange = dataSpec.e
                    val uri = dataSpec.a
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
                    Log.w("IptvPlayer", "HTTP ${httpError.o} at byte $byteRange with requested length ${dataSpec.f} from $redactedUrl")
                }
                // Per the table above, 1002 is ERROR_CODE_BEHIND_LIVE_WINDOW. The first such error
                // sets lowLatency and reissues calls on impl in place, with no new load. A second
                // one while lowLatency is still true falls through to the general path. lowLatency
                // goes back to false only when the code moves to another entry.
                if (errorCode == 1002 && !owner.lowLatency) {
                    owner.lowLatency = true
                    owner.seekPending = true
                    impl.m(impl.y(), -9223372036854775807L, false)
                    impl.Q()
                    impl.l()
                    return
                }
                // snapshotPosition may return null. The stored resumePosition is then reused, and
                // it is overwritten only by a non-null value, so an earlier saved position is not
                // lost.
                val livePoint = IptvPlayerManager.snapshotPosition(impl)
                val resumePos = livePoint ?: owner.resumePosition
                if (resumePos != null) owner.resumePosition = resumePos
                // HTTP 416 (Range Not Satisfiable) reloads the same entry after 500 ms, with a
                // null position. The buffering flag allows this only once until an advance resets
                // it, and the reload happens only while impl.A() is below 5000.
                if (httpError != null && httpError.o == 416) {
                    val hasLivePoint = impl.A() < 5_000L
                    if (hasLivePoint && !owner.buffering) {
                        owner.buffering = true
                        owner.seekPending = true
                        owner.startLoad(tag.selectionGeneration, owner.currentUrl, owner.trackIndex, 500L, null)
                        return
                    }
                }
                @Suppress("UNUSED_VARIABLE")
                val sharedState: Q.O0_2 = PlayerLocals.state
                val code = httpError?.o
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
                // ms. It resets buffering, lowLatency and retryCount so the new entry starts
                // fresh, and passes the saved position along. The URL passed is owner.currentUrl,
                // while the index changes.
                if (retryCurrent && owner.trackIndex < owner.playlist.lastIndex) {
                    owner.trackIndex += 1
                    val nextIndex = owner.trackIndex
                    owner.buffering = false
                    owner.lowLatency = false
                    owner.retryCount = 0
                    owner.seekPending = true
                    val playUrl = owner.currentUrl
                    owner.startLoad(tag.selectionGeneration, playUrl, nextIndex, 150L, resumePos)
                    return
                }
                // Only on the last entry is a transient failure retried in place, at most twice:
                // the delay is 750 ms for the first retry and 1500 ms for the second. A third
                // failure falls through to the stop check below.
                if (retryCurrent && owner.retryCount < 2) {
                    owner.retryCount += 1
                    val retryDelay = owner.retryCount * 750L
                    owner.seekPending = true
                    owner.startLoad(tag.selectionGeneration, owner.currentUrl, owner.trackIndex, retryDelay, resumePos)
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
                owner.lowLatency = false
                owner.retryCount = 0
                owner.seekPending = true
                val playUrl = owner.currentUrl
                owner.startLoad(tag.selectionGeneration, playUrl, nextIndex, 150L, resumePos)
            }
            else -> return
        }
    }

    /**
     * For kind 0, only state 3 matters. Unlike c, this checks only the generation and serial, not
     * the playlist entry.
     */
    override fun d(value: Int) {
        when (kind) {
            0 -> {
                // 3 is the ready state: the current attempt has started playing
                if (value == 3) {
                    val impl = target as J1.G_2
                    val tag = impl.c()?.b?.e as? PlaybackRequestToken ?: return
                    val owner = obj as IptvPlayerManager
                    if (tag.selectionGeneration == owner.generation && tag.requestSerial == owner.skipCount) {
                        // Calls a(null) on the pending start job and drops it, so it can no longer
                        // act on an attempt that is already playing.
                        owner.startJob?.a(null)
                        owner.startJob = null
                        owner.seekPending = false
                        owner.retryCount = 0
                        // Clearing the position means a later failure resumes from a fresh
                        // snapshot, not from the point saved before this attempt started.
                        owner.resumePosition = null
                        owner.refreshTracks(impl)
                    }
                }
                return
            }
            else -> return
        }
    }

    override fun e(value: Int) {
        when (kind) {
            else -> return
        }
    }

    override fun g(value: B1.K) {
        when (kind) {
            else -> return
        }
    }

    override fun h(value: B1.S_2) {
        when (kind) {
            else -> return
        }
    }

    override fun i(mediaItem: B1.H_2, reason: Int) {
        when (kind) {
            else -> return
        }
    }

    override fun k(reason: Int, oldPosition: B1.W_2, newPosition: B1.W_2) {
        when (kind) {
            else -> return
        }
    }

    override fun l(flag: Boolean) {
        when (kind) {
            else -> return
        }
    }

    override fun m(width: Int, height: Int) {
        when (kind) {
            else -> return
        }
    }

    override fun o(value: Int) {
        when (kind) {
            else -> return
        }
    }

    override fun p(cueGroup: D1.c_2) {
        when (kind) {
            else -> return
        }
    }

    override fun q(value: B1.h0_2) {
        when (kind) {
            else -> return
        }
    }

    /**
     * Kind 0 ignores the tracks argument and lets the manager re-read tracks from impl. Other
     * kinds need obj to be a Q.W_2 and pass it to LiveBrowseScreen.applyTracks.
     */
    override fun r(tracks: B1.j0_2) {
        when (kind) {
            0 -> {
                val impl = target as J1.G_2
                (obj as IptvPlayerManager).refreshTracks(impl)
                return
            }
            else -> { LiveBrowseScreen.applyTracks(obj as Q.W_2<*>, tracks); return }
        }
    }

    override fun s(value: B1.M_2) {
        when (kind) {
            else -> return
        }
    }

    /**
     * For kinds other than 0, the video size goes to the holder in target, while tracks go to the
     * one in obj. Both must be Q.W_2 or the casts throw.
     */
    override fun t(videoSize: B1.n0_2) {
        when (kind) {
            0 -> return
            else -> { LiveBrowseScreen.applyVideoSize(target as Q.W_2<*>, videoSize); return }
        }
    }

    override fun u(flag: Boolean) {
        when (kind) {
            else -> return
        }
    }

    override fun v() {
        when (kind) {
            else -> return
        }
    }

    override fun w(flag: Boolean) {
        when (kind) {
            else -> return
        }
    }

    /**
     * Even for kind 0 this error callback does nothing; only c reacts to playback errors.
     */
    override fun x(error: B1.Q_2) {
        when (kind) {
            else -> return
        }
    }

    override fun y(list: List<*>) {
        when (kind) {
            else -> return
        }
    }

    override fun z(value: Int, flag: Boolean) {
        when (kind) {
            else -> return
        }
    }
}
