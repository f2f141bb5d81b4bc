/*
 * A three-argument content callback that reads the item list and the selected index from its state
 * holders on every call. It hands them, with onItemClick, null and 0, to
 * PlayerComposables.LiveChannelTabs and returns Unit.
 */
package tv.fenmelio.android

class AnimatedListContent(
    val onItemClick: (Any?) -> Any?,
    val itemsState: Q.W_2,
    val selectedState: Q.b0_2
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val showOverlay = p1 as n.i_2
        val composer = p2 as Q.o_2
        val flags = (p3 as Number).toInt()
        val items = itemsState.getValue() as List<Any?>
        val selectedTab = selectedState.f()

        PlayerComposables.LiveChannelTabs(
            items,
            selectedTab,
            onItemClick,
            null,
            composer,
            0
        )
        return Unit
    }
}
