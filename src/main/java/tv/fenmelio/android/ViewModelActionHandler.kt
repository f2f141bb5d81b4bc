/*
 * Single callback class that dispatches on kind to one of several PlayerViewModel or
 * IptvPlayerManager actions, casting argument and receiver to the types that branch expects. A
 * mismatched receiver or argument type fails with a ClassCastException at the cast. The secondary
 * constructor fixes kind to 8, which lands in the else branch and detaches a PlayerView.
 */
package tv.fenmelio.android

import androidx.lifecycle.viewModelScope
import androidx.media3.ui.PlayerView
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.SubtitleResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ViewModelActionHandler(
    private val kind: Int,
    private val receiver: Any,
) : (Any?) -> Unit {
    constructor(receiver: IptvPlayerManager) : this(kind = 8, receiver = receiver)

    override fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                val query = argument as String
                with(receiver as PlayerViewModel) {
                    uiState.update { it.copy(query = query) }
                }
            }
            1 -> {
                val item = argument as CatalogItem
                with(receiver as PlayerViewModel) {
                    openDetails(item)
                }
            }
            2 -> {
                val server = argument as String
                with(receiver as PlayerViewModel) {
                    // The busy flag is checked and set before the loader launches, so repeated
                    // calls are ignored while it runs; any previous error is cleared at the same
                    // time.
                    if (uiState.value.activationBusy) return
                    uiState.update { it.copy(activationBusy = true, activationError = null) }
                    viewModelScope.launch {
                        BootstrapLoader(
                            this@with,
                            null,
                            server,
                        ).invoke(this)
                    }
                }
            }
            3 -> {
                val item = argument as CatalogEpisode
                with(receiver as PlayerViewModel) {
                    playEpisode(item)
                }
            }
            4 -> {
                val direction = argument as Int
                with(receiver as PlayerViewModel) {
                    val current = uiState.value
                    // A zero direction or no known items leaves nothing to move to.
                    if (direction == 0 || lastItems.isEmpty()) return
                    val currentKey = current.playingContentKey ?: return
                    // Без текущего списка берём группу играющего элемента.
                    val pool = (channelList.ifEmpty {
                        val lastIndex = lastGroups[currentKey] ?: return
                        val lastItem = lastItems.getOrNull(lastIndex) ?: return
                        current.catalogIndex
                            .liveChannelsByGroup[lastItem.group.ifBlank { "Other" }] ?: emptyList()
                    }).ifEmpty { return }
                    val contentKeys = lastGroups.keys
                    if (contentKeys.isEmpty()) return

                    // If the playing item is not in the pool, start stays -1 and nothing is
                    // selected.
                    val start = pool.indexOfFirst { it.id == currentKey }
                    val step = if (direction < 0) -1 else 1

                    var selected: CatalogItem? = null
                    if (start >= 0) {
                        var position = start
                        // At most pool.size steps are taken, so the last candidate is the playing
                        // item itself; it is picked again only when no other pool item has a known
                        // content key.
                        for (attempt in 0 until pool.size) {
                            // Adding the size twice keeps the sum non-negative before the modulo:
                            // with size 5, position 0 and step -1, (0 - 1 + 10) % 5 = 4 wraps to
                            // the end.
                            position = (position + step + pool.size + pool.size) % pool.size
                            val candidate = pool[position]
                            if (candidate.id in contentKeys) {
                                selected = candidate
                                break
                            }
                        }
                    }

                    // The chosen content key maps to an index into lastItems, and that stored item
                    // is the one actually played.
                    selected?.let { item ->
                        lastGroups[item.id]?.let { index ->
                            playItem(lastItems[index])
                        }
                    }
                }
            }
            5 -> {
                val result = argument as SubtitleResult
                with(receiver as PlayerViewModel) {
                    // Cancelling the previous job means at most one subtitle download launched
                    // from here is running, and the new job replaces the stored reference.
                    subtitleJob?.cancel()
                    subtitleJob = viewModelScope.launch {
                        SubtitleDownloadCoroutine(
                            viewModel = this@with,
                            result = result,
                        ).invoke(this)
                    }
                }
            }
            6 -> {
                val item = argument as CatalogEpisode
                with(receiver as PlayerViewModel) {
                    playEpisode(item)
                }
            }
            // Kind 7 and the else branch make the same call, detaching the given view from the
            // manager.
            7 -> {
                val view = argument as PlayerView
                with(receiver as IptvPlayerManager) {
                    detachView(view)
                }
            }
            else -> {
                val view = argument as PlayerView
                with(receiver as IptvPlayerManager) {
                    detachView(view)
                }
            }
        }
    }
}
