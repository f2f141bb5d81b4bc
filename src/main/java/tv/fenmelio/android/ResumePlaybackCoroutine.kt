/*
 * Cancels the pending load, waits until it finishes, then restarts the first stream candidate only
 * if the request is still current.
 */
package tv.fenmelio.android

import kotlinx.coroutines.cancelAndJoin

private suspend fun PlayerViewModel.resumePlaybackFromSavedState(
    pendingLoad: PendingLoad?,
    requestId: Long,
    url: String,
    request: PlaybackRequest
) {
    // A null pendingLoad throws IllegalStateException here, before anything is cancelled.
    checkNotNull(pendingLoad).job.cancelAndJoin()
    // Restart only if no newer request or stream replaced this one meanwhile.
    if (playRequestId == requestId && currentUrl == url) {
        pendingRetry = null
        playStream(streamCandidates.first(), request, requestId, true)
    }
}
