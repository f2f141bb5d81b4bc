/*
 * Routes each remote-control key-down event through a fixed priority chain and stops at the first
 * layer that applies. The layers, in order, are an error message, the browse overlay (not live),
 * dedicated media keys, direction shortcuts (not live), the channel panel, the track panel, the
 * subtitle panel, the paused control bar and finally plain playback keys. Shared UI state lives in
 * the Compose MutableState and MutableIntState holders passed in, which the handler writes
 * directly; other effects go through the Action and ActionProducer callbacks. The returned Boolean
 * tells the caller whether the key was consumed, and the layer order decides which panel owns the
 * keys when several visibility flags are set.
 */
package tv.fenmelio.android

import android.view.KeyEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.ui.input.key.nativeKeyEvent
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.SubtitleResult
import tv.fenmelio.android.writeState as setCategoryIndex
import tv.fenmelio.android.writeState as setChannelIndex
import tv.fenmelio.android.writeState as setSubtitleGroupIndex
import tv.fenmelio.android.writeState as setSubtitleItemIndex
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

/**
 * Every dependency is held as a constructor val. isLive is fixed for the instance and splits the
 * key map: Menu, Guide, Info and Channel Up/Down act only when it is false, while Captions, Rewind
 * and Fast Forward act only when it is true.
 */
class PlayerKeyHandler(
    val isLive: Boolean,
    val onRetry: Action,
    val onReturnToLive: Action,
    val browseState: LiveBrowserState,
    val channelCountsByGroup: List<Int>,
    val onBrowseStateChanged: ActionProducer,
    val onVolumeStep: ActionProducer,
    val onBack: Action,
    val player: ExoPlayer,
    val onSeek: ActionProducer,
    val onMuteToggle: ActionProducer,
    val onPlayPause: Action,
    val onSelectItem: ActionProducer,
    val tracks: List<*>,
    val subtitles: List<SubtitleOption>,
    val playbackController: IptvPlayerManager,
    val onReset: Action,
    val hasAlternate: Boolean,
    val messageState: MutableState<String?>,
    val overlayVisible: MutableState<Boolean>,
    val groupNames: List<String>,
    val channelsByGroup: Map<String, List<CatalogItem>>,
    val onChannelSelected: ActionProducer,
    val pausedState: MutableState<Boolean>,
    val categoryIndex: MutableIntState,
    val channelPanelVisible: MutableState<Boolean>,
    val channelIndex: MutableIntState,
    val groupItems: MutableState<List<AudioOption>>,
    val trackPanelVisible: MutableState<Boolean>,
    val qualityIndex: MutableIntState,
    val audioTrackIndex: MutableIntState,
    val speedIndex: MutableIntState,
    val captionIndex: MutableIntState,
    val colorIndex: MutableIntState,
    val subtitlePanelVisible: MutableState<Boolean>,
    val subtitleGroupIndex: MutableIntState,
    val subtitleTrackIndex: MutableIntState,
    val subtitleItemIndex: MutableIntState,
    val subtitleLoading: MutableState<SubtitleResult?>,
    val onSubtitleSelected: ActionProducer,
    val aspectChoiceIndex: MutableIntState,
    val sizeChoiceIndex: MutableIntState,
) : ActionProducer {

    // The cast to a Compose KeyEvent throws for any other event type. Although the declared return
    // type is Any, every path returns a Boolean.
    override fun handleKeyEvent(event: Any?): Any {
        val keyEvent = event as ComposeKeyEvent
        val nativeEvent = keyEvent.nativeKeyEvent()
        // Обрабатываем только нажатие (KeyDown)
        if (keyEvent.type != KeyEventType.KeyDown) return false
        val keyCode = nativeEvent.keyCode
        // A key counts as a direction or confirm if either the Compose key or the mapKeyEvent result
        // matches. This lets remote-specific key codes behave like standard D-pad keys.
        val dpadKey = nativeEvent.mapKeyEvent()
        val keyCodeEx = keyEvent.key
        // Enter is treated the same as the D-pad centre key everywhere confirm is checked.
        val confirm = keyCodeEx == Key.DirectionCenter ||
                     keyCodeEx == Key.Enter ||
                     dpadKey == DpadKey.Confirm
        val up = keyCodeEx == Key.DirectionUp || dpadKey == DpadKey.Up
        val down = keyCodeEx == Key.DirectionDown || dpadKey == DpadKey.Down
        val left = keyCodeEx == Key.DirectionLeft || dpadKey == DpadKey.Left
        val right = keyCodeEx == Key.DirectionRight || dpadKey == DpadKey.Right
        val isLeftOrRight = left || right

        // Удержание OK поглощается
        if (confirm && nativeEvent.repeatCount > 0) {
            return true
        }

        // Направления и OK сводятся к стандартным клавишам D-pad
        val finalKeyCode = if (up) Key.DirectionUp
                          else if (down) Key.DirectionDown
                          else if (left) Key.DirectionLeft
                          else if (right) Key.DirectionRight
                          else if (confirm) Key.DirectionCenter
                          else keyCodeEx
        // Directions take precedence over confirm when finalKeyCode is built. confirmKey is
        // therefore true only for a confirm key that no direction flag also matched.
        val confirmKey = finalKeyCode == Key.DirectionCenter || finalKeyCode == Key.Enter

        // While a message is shown, only confirm acts: it calls onRetry when live and
        // onReturnToLive otherwise. Arrows are consumed without effect, and all other keys return
        // false.
        if (messageState.value != null) {
            if (confirm) {
                when (if (isLive) ErrorAction.Retry else ErrorAction.ReturnToLiveScreen) {
                    ErrorAction.Retry -> onRetry.execute()
                    ErrorAction.ReturnToLiveScreen -> onReturnToLive.execute()
                }
            }
            return confirm || up || down || left || right
        }

        // The browse overlay for the non-live mode computes a new LiveBrowserState from a copy and
        // reports it through onBrowseStateChanged. The holders passed to the constructor are not
        // written in this path.
        if (overlayVisible.value && !isLive) {
            val direction = when {
                up -> Direction.Up
                down -> Direction.Down
                left -> Direction.Left
                right -> Direction.Right
                confirm -> Direction.Confirm
                else -> null
            }
            if (direction == null) return false
            // The state is passed through clampLiveBrowserState before the key is applied and
            // again afterwards, unless a channel was picked.
            var state = clampLiveBrowserState(browseState, channelCountsByGroup)
            val categoryCount = channelCountsByGroup.size
            val groupIndex = state.groupIndex
            // A group index with no entry in channelCountsByGroup, or a negative count, is read as
            // zero channels.
            val channelCount = channelCountsByGroup.getOrNull(groupIndex)?.coerceAtLeast(0) ?: 0
            val channelIndex = state.channelIndex
            val column = state.column
            var selected: Pair<Int, Int>? = null
            when (direction) {
                Direction.Up, Direction.Down -> {
                    if (column == BrowseLevel.Categories) {
                        if (categoryCount != 0) {
                            // The group index moves by one and is clamped to the list. For
                            // example, Up at group 0 stays at 0 and leaves the state unchanged,
                            // while Down at group 2 of 3 also stays at 2. Entering a new group
                            // sets channelIndex to 0, or to -1 if that group is empty.
                            val target = (groupIndex + if (direction == Direction.Up) -1 else 1).coerceIn(0, categoryCount - 1)
                            if (target != groupIndex) {
                                val nextCount = channelCountsByGroup[target].coerceAtLeast(0)
                                state = state.copy(groupIndex = target, channelIndex = if (nextCount == 0) -1 else 0)
                            }
                        }
                    } else {
                        // In the channel column, an empty group sends focus back to the categories
                        // with channelIndex -1.
                        if (channelCount == 0) {
                            state = state.copy(column = BrowseLevel.Categories, categoriesVisible = true, channelIndex = -1)
                        } else {
                            // Example: with 4 channels, Down from index 3 stays at 3 and Up from 0
                            // stays at 0.
                            state = state.copy(channelIndex = (channelIndex + if (direction == Direction.Up) -1 else 1).coerceIn(0, channelCount - 1))
                        }
                    }
                }
                // Left steps back one level each press. It first reveals the categories, then
                // moves from channels to categories, and finally hides the overlay.
                Direction.Left -> {
                    if (!state.categoriesVisible) {
                        state = state.copy(categoriesVisible = true, column = BrowseLevel.Categories)
                    } else if (column == BrowseLevel.Channels) {
                        state = state.copy(column = BrowseLevel.Categories)
                    } else {
                        state = state.copy(visible = false)
                    }
                }
                Direction.Right -> {
                    if (column == BrowseLevel.Categories && channelCount > 0) {
                        state = state.copy(column = BrowseLevel.Channels)
                    }
                }
                // On the categories column, confirm behaves like Right. On the channel column it
                // picks a channel only when both indices are in range, and it hides the overlay in
                // the same step.
                Direction.Confirm -> {
                    if (column == BrowseLevel.Categories) {
                        if (channelCount > 0) state = state.copy(column = BrowseLevel.Channels)
                    } else {
                        if (groupIndex in 0 until categoryCount && channelIndex in 0 until channelCount) {
                            selected = groupIndex to channelIndex
                            state = state.copy(visible = false)
                        }
                    }
                }
                else -> {
                    state = state.copy(visible = false)
                }
            }
            // После выбора канала состояние не пересчитывается
            if (selected == null) {
                state = clampLiveBrowserState(state, channelCountsByGroup)
            }
            // The new state is reported before onChannelSelected runs, so the caller sees the
            // overlay hidden first.
            onBrowseStateChanged.handleKeyEvent(state)
            if (selected != null) {
                val (gIndex, cIndex) = selected
                // The pair is resolved to an item through the group name. A missing name or index
                // skips the callback without any error.
                val name = groupNames.getOrNull(gIndex)
                val item = (channelsByGroup[name] ?: emptyList()).getOrNull(cIndex)
                if (item != null) {
                    onChannelSelected.handleKeyEvent(item)
                }
            }
            return true
        }

        // Headset hook and Play/Pause both call onBack in either mode and are always consumed.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            onBack.execute()
            return true
        }

        // When a case's mode check fails, control falls out of this when and continues to the
        // later layers. For example, Menu while live reaches the panel handling.
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                if (!isLive) { onMuteToggle.handleKeyEvent(false); return true }
            }
            KeyEvent.KEYCODE_GUIDE, KeyEvent.KEYCODE_INFO -> {
                if (!isLive) { onMuteToggle.handleKeyEvent(true); return true }
            }
            KeyEvent.KEYCODE_CAPTIONS -> {
                if (isLive) { onPlayPause.execute(); return true }
            }
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                // Rewind and Fast Forward pass a fixed step of 10_000 to onSeek, negative for
                // rewind.
                if (isLive) { onSeek.handleKeyEvent(-10_000L); return true }
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                if (isLive) { onSeek.handleKeyEvent(10_000L); return true }
            }
            // Play and Pause control the player directly in either mode. They set pausedState only
            // when live and always pass categoryIndex + 1 to setCategoryIndex.
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                player.play()
                if (isLive) pausedState.value = true
                setCategoryIndex(categoryIndex, categoryIndex.intValue + 1)
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                player.pause()
                if (isLive) pausedState.value = true
                setCategoryIndex(categoryIndex, categoryIndex.intValue + 1)
                return true
            }
            KeyEvent.KEYCODE_CHANNEL_UP -> {
                if (!isLive) { onVolumeStep.handleKeyEvent(1); return true }
            }
            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if (!isLive) { onVolumeStep.handleKeyEvent(-1); return true }
            }
        }

        // Outside live mode, Up and Down step the volume and confirm calls onReturnToLive. Left or
        // Right calls onMuteToggle(false), the same call Menu makes. Every other key returns false
        // here, so the panels below are reached only when live.
        if (!isLive) {
            if (up) {
                onVolumeStep.handleKeyEvent(1)
                return true
            } else if (down) {
                onVolumeStep.handleKeyEvent(-1)
                return true
            }
            val action = if (confirm) OverlayAction.ReturnToLiveScreen
                         else if (isLeftOrRight) OverlayAction.OpenBrowserOverlay
                         else null
            return when (action) {
                OverlayAction.ReturnToLiveScreen -> {
                    onReturnToLive.execute()
                    true
                }
                OverlayAction.OpenBrowserOverlay -> {
                    onMuteToggle.handleKeyEvent(false)
                    true
                }
                null -> false
            }
        }

        // Панель списка каналов
        if (channelPanelVisible.value) {
            // Every key while this panel is open passes categoryIndex + 1 to setCategoryIndex,
            // including keys that end up returning false. The other panels and the paused bar
            // follow the same pattern.
            setCategoryIndex(categoryIndex, categoryIndex.intValue + 1)
            if (finalKeyCode == Key.DirectionUp) {
                setChannelIndex(channelIndex, (channelIndex.intValue - 1).coerceAtLeast(0))
            } else if (finalKeyCode == Key.DirectionDown) {
                if (groupItems.value.isEmpty()) {
                    setChannelIndex(channelIndex, 0)
                    channelPanelVisible.value = false
                } else {
                    // Example: with 5 items, Down stops at index 4. An empty list instead resets
                    // the index to 0 and closes the panel.
                    setChannelIndex(channelIndex, (channelIndex.intValue + 1).coerceAtMost(groupItems.value.lastIndex))
                }
            } else if (finalKeyCode == Key.DirectionLeft) {
                channelPanelVisible.value = false
            } else {
                // Right reaches this branch and is not consumed, because only a confirm key goes
                // on to select an item.
                if (!confirmKey) return false
                val item = groupItems.value.getOrNull(channelIndex.intValue)
                if (item != null) {
                    onSelectItem.handleKeyEvent(item)
                }
            }
            return true
        }

        // Панель настроек дорожек
        if (trackPanelVisible.value) {
            setCategoryIndex(categoryIndex, categoryIndex.intValue + 1)
            // qualityIndex picks one of rows 0 to 3, and Left or Right adjust the index for that
            // row. Row 0 sets audioTrackIndex within 0..2, row 1 sets speedIndex within 0..2, row
            // 2 sets captionIndex within 0..3, and row 3 sets colorIndex within 0..2. Confirm is
            // consumed without any change.
            if (finalKeyCode == Key.DirectionUp) {
                qualityIndex.intValue = (qualityIndex.intValue - 1).coerceAtLeast(0)
            } else if (finalKeyCode == Key.DirectionDown) {
                qualityIndex.intValue = (qualityIndex.intValue + 1).coerceAtMost(3)
            } else if (finalKeyCode == Key.DirectionLeft) {
                when (qualityIndex.intValue) {
                    0 -> audioTrackIndex.intValue = (audioTrackIndex.intValue - 1).coerceAtLeast(0)
                    1 -> speedIndex.intValue = (speedIndex.intValue - 1).coerceAtLeast(0)
                    2 -> captionIndex.intValue = (captionIndex.intValue - 1).coerceAtLeast(0)
                    else -> colorIndex.intValue = (colorIndex.intValue - 1).coerceAtLeast(0)
                }
            } else if (finalKeyCode == Key.DirectionRight) {
                when (qualityIndex.intValue) {
                    0 -> audioTrackIndex.intValue = (audioTrackIndex.intValue + 1).coerceAtMost(2)
                    1 -> speedIndex.intValue = (speedIndex.intValue + 1).coerceAtMost(2)
                    2 -> captionIndex.intValue = (captionIndex.intValue + 1).coerceAtMost(3)
                    else -> colorIndex.intValue = (colorIndex.intValue + 1).coerceAtMost(2)
                }
            } else if (!confirmKey) {
                return false
            }
            return true
        }

        // Панель субтитров
        if (subtitlePanelVisible.value) {
            setCategoryIndex(categoryIndex, categoryIndex.intValue + 1)
            // subtitleGroupIndex selects the column: 0 is the track list, and any other value is
            // the subtitles option list.
            if (subtitleGroupIndex.intValue == 0) {
                if (finalKeyCode == Key.DirectionUp) {
                    subtitleTrackIndex.intValue = (subtitleTrackIndex.intValue - 1).coerceAtLeast(0)
                    // Moving in the track list always resets the option index to 0.
                    setSubtitleItemIndex(subtitleItemIndex, 0)
                } else if (finalKeyCode == Key.DirectionDown) {
                    subtitleTrackIndex.intValue = (subtitleTrackIndex.intValue + 1).coerceAtMost(tracks.lastIndex)
                    setSubtitleItemIndex(subtitleItemIndex, 0)
                } else if (finalKeyCode == Key.DirectionLeft) {
                    subtitlePanelVisible.value = false
                } else if (finalKeyCode == Key.DirectionRight) {
                    if (subtitles.isNotEmpty()) {
                        setSubtitleGroupIndex(subtitleGroupIndex, 1)
                    }
                } else {
                    if (!confirmKey) return false
                    // Track index 0 turns text off entirely. It clears external subtitles and
                    // calls onReset, removes text overrides, disables the text track type and
                    // closes the panel. For any other track, confirm moves to the option column,
                    // but only when options exist.
                    if (subtitleTrackIndex.intValue == 0) {
                        // Отключение текстовых дорожек
                        subtitleLoading.value = null
                        playbackController.clearSubtitles()
                        onReset.execute()
                        // TrackSelectionParameters is immutable, so the rebuilt copy has to be
                        // assigned back to the player to take effect.
                        player.trackSelectionParameters = player.trackSelectionParameters
                            .buildUpon()
                            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                            .build()
                        subtitlePanelVisible.value = false
                    } else if (subtitles.isNotEmpty()) {
                        setSubtitleGroupIndex(subtitleGroupIndex, 1)
                    }
                }
            } else if (finalKeyCode == Key.DirectionUp) {
                setSubtitleItemIndex(subtitleItemIndex, (subtitleItemIndex.intValue - 1).coerceAtLeast(0))
            } else if (finalKeyCode == Key.DirectionDown) {
                // Down in the option column with no options returns to the track column, with the
                // option index reset to 0.
                if (subtitles.isEmpty()) {
                    setSubtitleGroupIndex(subtitleGroupIndex, 0)
                    setSubtitleItemIndex(subtitleItemIndex, 0)
                } else {
                    setSubtitleItemIndex(subtitleItemIndex, (subtitleItemIndex.intValue + 1).coerceAtMost(subtitles.lastIndex))
                }
            } else if (finalKeyCode == Key.DirectionLeft) {
                setSubtitleGroupIndex(subtitleGroupIndex, 0)
            } else {
                if (!confirmKey) return false
                // An option that carries a SubtitleResult closes the panel and is handed to
                // onSubtitleSelected. Otherwise it is an embedded track: text is re-enabled after
                // the same reset steps as turning text off.
                val option = subtitles.getOrNull(subtitleItemIndex.intValue)
                if (option != null) {
                    val result = option.apiResult
                    if (result != null) {
                        subtitlePanelVisible.value = false
                        onSubtitleSelected.handleKeyEvent(result)
                    } else {
                        // Встроенная дорожка: включаем текст и выбираем её
                        subtitleLoading.value = null
                        playbackController.clearSubtitles()
                        onReset.execute()
                        val builder = player.trackSelectionParameters
                            .buildUpon()
                            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        val group = option.trackGroup
                        // An override is added only when both trackGroup and trackIndex are
                        // present. Without them, text stays enabled with no override.
                        if (group != null) {
                            val trackIndex = option.trackIndex
                            if (trackIndex != null) {
                                builder.addOverride(TrackSelectionOverride(group, trackIndex))
                            }
                        }
                        player.trackSelectionParameters = builder.build()
                        subtitlePanelVisible.value = false
                    }
                } else {
                    // An option index outside the list resets both the column and the option index
                    // to 0.
                    setSubtitleGroupIndex(subtitleGroupIndex, 0)
                    setSubtitleItemIndex(subtitleItemIndex, 0)
                }
            }
            return true
        }

        // Панель управления воспроизведением
        if (pausedState.value) {
            setCategoryIndex(categoryIndex, categoryIndex.intValue + 1)
            // The paused control bar has two rows chosen by aspectChoiceIndex. On row 0, Left and
            // Right seek, Up sets pausedState to false, Down moves to row 1 and confirm calls
            // onBack.
            if (aspectChoiceIndex.intValue == 0) {
                if (finalKeyCode == Key.DirectionLeft) {
                    onSeek.handleKeyEvent(-10_000L)
                } else if (finalKeyCode == Key.DirectionRight) {
                    onSeek.handleKeyEvent(10_000L)
                } else if (finalKeyCode == Key.DirectionUp) {
                    pausedState.value = false
                } else if (finalKeyCode == Key.DirectionDown) {
                    aspectChoiceIndex.intValue = 1
                } else {
                    if (!confirmKey) return false
                    onBack.execute()
                }
            } else if (finalKeyCode == Key.DirectionLeft) {
                sizeChoiceIndex.intValue = (sizeChoiceIndex.intValue - 1).coerceAtLeast(0)
            } else {
                // Row 1 offers 2 buttons, or 3 when hasAlternate is true. sizeChoiceIndex is
                // therefore clamped to 0..1 or 0..2.
                val alternateOffset = if (hasAlternate) 1 else 0
                if (finalKeyCode == Key.DirectionRight) {
                    sizeChoiceIndex.intValue = (sizeChoiceIndex.intValue + 1).coerceAtMost(if (alternateOffset != 0) 2 else 1)
                } else if (finalKeyCode == Key.DirectionUp) {
                    aspectChoiceIndex.intValue = 0
                } else if (finalKeyCode != Key.DirectionDown) {
                    if (!confirmKey) return false
                    // With hasAlternate, button 0 opens the channel panel, button 1 calls
                    // onPlayPause and button 2 opens the track panel. Without it, button 0 calls
                    // onPlayPause and button 1 opens the track panel.
                    if (alternateOffset != 0 && sizeChoiceIndex.intValue == 0) {
                        val selectedIndex = groupItems.value.indexOfFirst { it.selected }
                        // The channel panel opens on the item marked isSelected, or on index 0
                        // when no item is marked.
                        setChannelIndex(channelIndex, selectedIndex.coerceAtLeast(0))
                        channelPanelVisible.value = true
                    } else if (sizeChoiceIndex.intValue == alternateOffset) {
                        onPlayPause.execute()
                    } else {
                        trackPanelVisible.value = true
                    }
                }
            }
            return true
        }

        // With no panel open, confirm sets pausedState to true, Left and Right seek by 10_000, and
        // Down calls onPlayPause. Up and all other keys return false.
        if (confirm) {
            pausedState.value = true
            setCategoryIndex(categoryIndex, categoryIndex.intValue + 1)
            return true
        }
        if (finalKeyCode == Key.DirectionLeft) {
            onSeek.handleKeyEvent(-10_000L)
            return true
        }
        if (finalKeyCode == Key.DirectionRight) {
            onSeek.handleKeyEvent(10_000L)
            return true
        }
        if (finalKeyCode != Key.DirectionDown) {
            return false
        }
        onPlayPause.execute()
        return true
    }

}
