/*
 * Runs one subtitle search and reports its progress through the view model's uiState flow. It
 * first clears old results and marks a search as running. SubtitleLanguageSearch then runs on the IO
 * dispatcher. Success stores the results, and failure stores a message; both clear the searching
 * flag.
 */
package tv.fenmelio.android

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class SubtitleSearchCollector(private val viewModel: PlayerViewModel, private val request: SubtitleSearchContext) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.uiState.update {
            it.copy(subtitleResults = emptyList(), subtitlesLoading = true, subtitleError = null)
        }
        runCatching {
            withContext(Dispatchers.IO, SubtitleLanguageSearch(viewModel, request))
        }
            .onSuccess { results ->
                viewModel.uiState.update {
                    it.copy(
                        subtitleResults = results,
                        subtitlesLoading = false,
                        subtitleError = if (results.isEmpty()) "No subtitles found" else null
                    )
                }
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                Log.w("PlayerViewModel", "Subtitle search failed", error)
                viewModel.uiState.update {
                    it.copy(subtitlesLoading = false, subtitleError = "Subtitle search failed")
                }
            }
    }
}
