/*
 * Downloads one subtitle result on the IO dispatcher and publishes it into the player's UI state.
 * The state is first set to loading with no error and no subtitle, so an old file is never shown
 * while the new one loads. A failure is logged, clears loading and sets an error message instead.
 */
package tv.fenmelio.android

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.DownloadedSubtitle
import tv.fenmelio.android.data.SubtitleResult

internal class SubtitleDownloadCoroutine(
    private val viewModel: PlayerViewModel,
    private val result: SubtitleResult,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val state = viewModel.uiState
        state.update {
            it.copy(
                subtitlesLoading = true,
                error = null,
                downloadedSubtitle = null,
            )
        }
        val (file, label) = try {
            withContext(Dispatchers.IO) {
                viewModel.downloadSubtitle(result)
            }
        } catch (error: Throwable) {
            // Cancellation is rethrown so the coroutine still cancels rather than being reported
            // as a failed download.
            if (error is CancellationException) throw error
            Log.w("PlayerViewModel", "Subtitle download failed", error)
            state.update { it.copy(subtitlesLoading = false, error = "Subtitle download failed") }
            return
        }

        // With requestCounter at 4 the token is 5 and the counter becomes 5, so each finished
        // download carries a new token.
        val token = viewModel.requestCounter++.toLong() + 1L
        state.update {
            it.copy(
                subtitlesLoading = false,
                downloadedSubtitle = DownloadedSubtitle(
                    path = file.path,
                    label = result.fileName.ifBlank { result.release },
                    language = result.language,
                    mimeType = label,
                    selectionVersion = token,
                ),
            )
        }
    }
}
