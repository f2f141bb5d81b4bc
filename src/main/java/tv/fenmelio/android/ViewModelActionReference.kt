/*
 * Runs the PlayerViewModel action chosen by kind, so one class can serve as many no-argument
 * callbacks. Kind 0 resets the session. It cancels every job, bumps requestCounter, and replaces
 * the UI state with a fresh one that keeps only the device MAC address. It then clears caches in a
 * launched coroutine. Kinds 1, 7 and 8 refresh the player. Kind 2 replays the selected item and
 * kind 3 clears playback. Kinds 4 and 5 start and cancel a subtitle search, and kind 6 stops the
 * playing item and reloads streams. Any other kind cancels the pending catalog load.
 */
package tv.fenmelio.android

import androidx.lifecycle.viewModelScope
import coil.Coil
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// kind selects which view model action this reference runs
class ViewModelActionReference(
    private val viewModel: PlayerViewModel,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.activityJob?.cancel()
                viewModel.playerJob?.cancel()
                viewModel.prefetchJob?.cancel()
                viewModel.tmdbJob?.cancel()
                viewModel.metadataJob?.cancel()
                viewModel.streamResolveJob?.cancel()
                viewModel.streamResolveJob = null
                viewModel.cancelPendingLoad()
                viewModel.bootstrapJob?.cancel()
                viewModel.refreshJob?.cancel()
                // The jobs are copied first, so the map is emptied and each copied job is then
                // cancelled.
                val jobsToCancel = viewModel.episodeJobs.values.toList()
                viewModel.episodeJobs.clear()
                jobsToCancel.forEach { it.cancel() }
                // Bumping requestCounter gives later work a new value; cases 4 and 6 pass the
                // counter current at launch to the work they start.
                viewModel.requestCounter++
                viewModel.isBusy = false
                viewModel.lastItems = emptyList()
                viewModel.lastGroups = emptyMap()
                viewModel.channelList = emptyList()

                val current = viewModel.uiState.value
                // A new PlayerUiState rather than a copy returns every field to its default,
                // except deviceMacAddress and activated.
                viewModel.uiState.value =
                    PlayerUiState(
                        deviceMacAddress = current.deviceMacAddress,
                        activated = true,
                    )

                // Cache clearing runs in a launched coroutine, so it finishes after invoke has
                // returned and after the UI state reset above.
                viewModel.viewModelScope.launch {
                    Coil.imageLoader(viewModel.getApplication()).memoryCache?.clear()
                }
            }

            1 -> {
                viewModel.refreshPlayer()
            }

            2 -> {
                // Does nothing when no item is selected; otherwise playback is cleared before the
                // same item is played again.
                val selected = viewModel.uiState.value.selectedItem ?: return
                viewModel.clearPlayback()
                viewModel.playItem(selected)
            }

            3 -> {
                viewModel.clearPlayback()
            }

            4 -> {
                // Without an API key, only an error is shown and no search starts.
                if (!viewModel.openSubtitlesRepository.hasApiKey()) {
                    viewModel.uiState.update {
                        it.copy(
                            subtitleError = "Subtitle search is not configured",
                        )
                    }
                    return
                }
                val current = viewModel.uiState.value
                // Returns early while a search is loading or results already exist; case 5 clears
                // the loading flag but keeps any results.
                if (current.subtitlesLoading || current.subtitleResults.isNotEmpty()) {
                    return
                }
                val key = current.playingContentKey
                val metadata = current.playingParentId?.let { current.tmdbMetadata[it] }
                // Trimmed queries under three characters are dropped. For example, " Up " trims to
                // "Up", which is too short, so the metadata title is used instead.
                val explicitQuery = current.playingSubtitleQuery?.trim()?.takeIf { it.length >= 3 }
                val query = explicitQuery ?: metadata?.title?.trim()?.takeIf { it.length >= 3 }
                // A tmdbId of zero or less counts as absent.
                val tmdbId = metadata?.tmdbId?.takeIf { it > 0 }
                val context =
                    if (key != null && !key.startsWith("live:") && (tmdbId != null || query != null)) {
                        SubtitleSearchContext(
                            tmdbId = tmdbId,
                            query = query,
                            year =
                                current.playingSubtitleYear
                                    ?: metadata?.year?.toIntOrNull(),
                            season = current.playingSubtitleSeason,
                            episode = current.playingSubtitleEpisode,
                        )
                    } else {
                        null
                    }
                if (context == null) {
                    viewModel.uiState.update {
                        it.copy(
                            subtitleError = "No match found for this title",
                            subtitleResults = emptyList(),
                        )
                    }
                    return
                }
                // The search uses the streamResolveJob slot, so starting it cancels whatever that
                // slot held, and cases 0, 5 and 6 cancel the search.
                viewModel.streamResolveJob?.cancel()
                viewModel.streamResolveJob =
                    viewModel.viewModelScope.launch {
                        SubtitleSearchCollector(viewModel, context).invoke(this)
                    }
            }

            5 -> {
                viewModel.streamResolveJob?.cancel()
                viewModel.streamResolveJob = null
                viewModel.uiState.update {
                    it.copy(
                        subtitlesLoading = false,
                        subtitleError = null,
                        downloadedSubtitle = null,
                    )
                }
            }

            6 -> {
                viewModel.streamResolveJob?.cancel()
                viewModel.streamResolveJob = null
                viewModel.channelList = emptyList()
                // Progress is saved before the playing fields are cleared below.
                viewModel.saveProgress()
                viewModel.uiState.update {
                    it.copy(
                        playingUrl = null,
                        playingParentId = null,
                        playingContentKey = null,
                        playingFallbackUrl = null,
                        playingTitle = null,
                        playingSubtitleQuery = null,
                        playingSubtitleYear = null,
                        playingSubtitleSeason = null,
                        playingSubtitleEpisode = null,
                        resumePositionMs = 0L,
                    )
                }
                // Streams reload only when the UI state holds a bootstrap; the player restart and
                // EPG sync run either way.
                viewModel.uiState.value.bootstrap
                    ?.let { bootstrap -> viewModel.loadStreams(bootstrap, viewModel.requestCounter) }
                viewModel.refreshTmdbMetadata(viewModel.uiState.value.catalogIndex, viewModel.requestCounter)
                viewModel.startEpgSync()
            }

            7 -> {
                viewModel.refreshPlayer()
            }

            8 -> {
                viewModel.refreshPlayer()
            }

            else -> {
                // Any kind other than 0 to 8 lands here.
                viewModel.cancelPendingLoad()
                viewModel.uiState.update {
                    it.copy(
                        series = null,
                        seriesLoading = false,
                    )
                }
            }
        }
    }
}
