/*
 * Runs as a suspend lambda that chooses a channel id from a list and stores it in
 * selectedChannelName. invoke makes a fresh copy through k with the given completion, then runs
 * that copy's p once with Unit. The body contains no suspension point and always returns Unit. The
 * only state it writes is the selectedChannelName holder.
 */
package tv.fenmelio.android

import tv.fenmelio.android.data.CatalogItem

class SelectChannelCoroutine : f4.i_2, (Any?, Any?) -> Any? {

    val channels: v4.b_2<CatalogItem>

    val initialItem: CatalogItem?

    val fallbackItem: CatalogItem?

    val selectedChannelName: Q.W_2

    override fun k(completion: d4.c_2, value: Any?): d4.c_2 {
        return SelectChannelCoroutine(this.channels, this.initialItem, this.fallbackItem, this.selectedChannelName, completion)
    }

    constructor(list: v4.b_2<CatalogItem>, item: CatalogItem?, item2: CatalogItem?, channelName: Q.W_2, completion: d4.c_2?) : super(2, completion)
    {                this.channels = list
                this.initialItem = item
                this.fallbackItem = item2
                this.selectedChannelName = channelName
    }

    override fun invoke(p1: Any?, p2: Any?): Any?
    {
        val scope = p1 as A4.A_2
        val coroutine = k(p2 as d4.c_2, scope) as SelectChannelCoroutine
        coroutine.p(Unit)
        return Unit
    }

    // Picks the initial item's channel, else the fallback's, else the first channel
    override fun p(result: Any?): Any?
    {
        a4.D_2.R(result)
        val idInitial = this.initialItem?.getId()
        val idFallback = this.fallbackItem?.getId()
        val defaultColors = BannerSectionKt.DefaultColors
        val selectedId = when {
            // An item's id is used only when a channel with the same id is present in channels.
            // For example, channel ids [5, 7] with initial id 9 and fallback id 7 select 7. If
            // nothing matches, the result is the id read null-safely from a4.p_2.t0.
            idInitial != null -> this.channels.firstOrNull { it.getId() == idInitial }?.getId() ?: (if (idFallback != null) this.channels.firstOrNull { it.getId() == idFallback }?.getId() else null) ?: a4.p_2.t0(this.channels)?.getId()
            idFallback != null -> this.channels.firstOrNull { it.getId() == idFallback }?.getId() ?: a4.p_2.t0(this.channels)?.getId()
            else -> a4.p_2.t0(this.channels)?.getId()
        }
        // null is written when no id was found, and it replaces any value the holder had before.
        this.selectedChannelName.setValue(selectedId)
        return Unit
    }
}
