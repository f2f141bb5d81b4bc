/*
 * Builds the seasons list: each call to b reads seasons.value as a list and hands its size, key
 * and content-type helpers and an ItemRowRenderer holding all constructor state to
 * lazyListScope.o.
 */
package tv.fenmelio.android

class SeasonsListBuilder(
    val seasons: Q.W_2,
    val seasonState: h0.q_2,
    val selectedSeasonState: Q.W_2,
    val episodeState: Q.b0_2,
    val focusState: Q.W_2,
    val selectedEpisodeState: Q.W_2,
    val scope: A4.A_2,
    val listState: x.s
) : n4.c_2 {
    override fun b(listScope: Any?): Any? {
        val lazyListScope = listScope as x.f_2
        // Read once per call, so the size and every helper see the same snapshot.
        val items = seasons.value as List<*>
        val keySelector = A4.t_2(9)
        val size = items.size
        val itemKey = p.H_2(13, keySelector, items)
        val contentType = ListIndexAccessor(8, items)
        val itemContent = ItemRowRenderer(
            items,
            seasonState,
            selectedSeasonState,
            episodeState,
            seasons,
            focusState,
            selectedEpisodeState,
            scope,
            listState
        )
        lazyListScope.o(size, itemKey, contentType, Y.d_2(-1091073711, itemContent, true))
        return Z3.o_2.a
    }
}
