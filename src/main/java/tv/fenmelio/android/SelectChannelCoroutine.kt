/*
 * Runs as a suspend lambda that chooses a channel id from a list and stores it in
 * selectedChannelName. The body contains no suspension point. The
 * only state it writes is the selectedChannelName holder.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogItem

class SelectChannelCoroutine : suspend (CoroutineScope) -> Unit {

    val channels: List<CatalogItem>

    val initialItem: CatalogItem?

    val fallbackItem: CatalogItem?

    val selectedChannelName: MutableState<String?>

    constructor(list: List<CatalogItem>, item: CatalogItem?, item2: CatalogItem?, channelName: MutableState<String?>)
    {                this.channels = list
                this.initialItem = item
                this.fallbackItem = item2
                this.selectedChannelName = channelName
    }

    // Picks the initial item's channel, else the fallback's, else the first channel
    override suspend fun invoke(scope: CoroutineScope)
    {
        val idInitial = this.initialItem?.id
        val idFallback = this.fallbackItem?.id
        val selectedId = when {
            // An item's id is used only when a channel with the same id is present in channels.
            // For example, channel ids [5, 7] with initial id 9 and fallback id 7 select 7. If
            // nothing matches, the result is the first channel's id, or null for no channels.
            idInitial != null -> this.channels.firstOrNull { it.id == idInitial }?.id ?: (if (idFallback != null) this.channels.firstOrNull { it.id == idFallback }?.id else null) ?: this.channels.firstOrNull()?.id
            idFallback != null -> this.channels.firstOrNull { it.id == idFallback }?.id ?: this.channels.firstOrNull()?.id
            else -> this.channels.firstOrNull()?.id
        }
        // null is written when no id was found, and it replaces any value the holder had before.
        this.selectedChannelName.value = selectedId
        return Unit
    }
}
