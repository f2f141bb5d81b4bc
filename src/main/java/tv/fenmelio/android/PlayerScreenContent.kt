/*
 * Renders the player screen from the current PlayerUiState, either directly (slot 0) or wrapped in
 * a full-size themed Surface (any other slot). Any other slot re-creates this class with slot 0
 * and invokes it, so both paths share one body. The controller supplies every callback. uiState is
 * read once per composition for layout, and read again inside the channel-pick lambda at click
 * time. onSelect and onClose are shared mutable flags: the shell may change onSelect, and this
 * file only ever sets onClose to true.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.patch.DeviceBindingChoice

class PlayerScreenContent(
    val controller: PlayerViewModel,
    val uiState: MutableState<PlayerUiState>,
    val showShell: Boolean,
    val shellStateHolder: SaveableStateHolder,
    val detailsHidden: Boolean,
    val fullscreen: Boolean,
    val onSelect: MutableState<Boolean>,
    val showPlayer: Boolean,
    val landscape: Boolean,
    val onClose: MutableState<Boolean>,
    val slot: Int,
) {
    @Composable
    operator fun invoke() {
        when (slot) {
            0 -> {
                val ui = uiState.value
                // The branch order matters. Loading wins over everything, then a missing
                // activation, then a ready bootstrap, and only then the error screen.
                when {
                    ui.loading -> LoadingState()
                    !ui.activated -> {
                        // The composer is captured while composing and handed to
                        // DeviceBindingChoice.create.
                        val composer = currentComposer
                        renderActivation(
                            authorized = ui.activationBusy,
                            message = ui.activationError,
                            deviceMacAddress = ui.deviceMacAddress,
                            activate = remember(controller) { DeviceBindingChoice.create(controller, composer) },
                        )
                    }
                    ui.bootstrap != null -> {
                        // Box children stack in order, so the player draws above the details, and
                        // the details draw above the shell.
                        Box(modifier = Modifier.fillMaxSize()) {
                            if (showShell) {
                                // The fixed key "player-shell" lets the shell's saved state
                                // survive while it is hidden by showShell and restore when it
                                // shows again.
                                shellStateHolder.SaveableStateProvider("player-shell") {
                                    PlayerShell(fullscreen, controller, onSelect, uiState)
                                }
                            }
                            if (!detailsHidden) {
                                ui.selectedItem?.let { item ->
                                    DetailsScreen(
                                        item = item,
                                        metadata = ui.selectedMetadata,
                                        loading = ui.detailsLoading,
                                        series = ui.series,
                                        seriesLoading = ui.seriesLoading,
                                        onPlay = ViewModelActionReference(controller, 2),
                                        onPlayEpisode = controller::playEpisode,
                                        onBack = controller::closeDetails,
                                    )
                                }
                            }
                            ui.playingUrl?.let { stream ->
                                val lineup = ui.catalogIndex
                                // The channel lookup maps the id to an index through indexById,
                                // then the index to a channel. It yields null if the id is missing
                                // from the map or the index is past the channel list. Hidden
                                // players always get null.
                                val currentChannel = if (showPlayer) {
                                    ui.playingContentKey
                                        ?.let { lineup.liveChannelIndices[it] }
                                        ?.let { lineup.liveChannels.getOrNull(it) }
                                } else {
                                    null
                                }
                                PlayerScreen(
                                    stream,
                                    ui.playingFallbackUrl.orEmpty(),
                                    ui.playingTitle,
                                    currentChannel,
                                    fullscreen,
                                    showPlayer,
                                    showPlayer && landscape,
                                    ui.resumePositionMs,
                                    PlaybackProgressHandler(controller)::reportProgress,
                                    if (showPlayer) lineup.liveChannels else emptyList(),
                                    if (showPlayer) lineup.liveChannelsByGroup else emptyMap(),
                                    { channel: CatalogItem ->
                                        uiState.value.catalogIndex.liveChannelIndices[channel.id]?.let { controller.playItem(uiState.value.catalogIndex.liveChannels[it]) }
                                    },
                                    ViewModelActionHandler(4, controller),
                                    ui.subtitleResults,
                                    ui.subtitlesLoading,
                                    ui.subtitleError,
                                    ui.downloadedSubtitle,
                                    ViewModelActionReference(controller, 4),
                                    ViewModelActionHandler(5, controller),
                                    ViewModelActionReference(controller, 5),
                                    { if (showPlayer) onClose.value = true },
                                    ViewModelActionReference(controller, 6),
                                )
                            }
                        }
                    }
                    else -> ErrorState(ui.error ?: "", controller::refreshPlayer)
                }
            }
            else -> Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
            ) {
                // This is a fresh instance with identical inputs and slot 0, so the content is
                // always the slot-0 body inside the Surface.
                PlayerScreenContent(controller, uiState, showShell, shellStateHolder, detailsHidden, fullscreen, onSelect, showPlayer, landscape, onClose, 0).invoke()
            }
        }
    }
}
