/*
 * A suspend lambda that, when started through invoke, copies itself via k with the completion and
 * runs p once with Unit. It reads the channel list and the three state holders and may write two
 * of them. It returns Unit in every case and has no suspension point.
 */
package tv.fenmelio.android

class SearchPrefillCoroutine : f4.i_2, (Any?, Any?) -> Any?
{
    val channels: v4.b_2<*>

    val searchVisible: Q.W_2

    val searchQuery: Q.W_2

    val searchText: Q.W_2

    override fun k(completion: d4.c_2, value: Any?): d4.c_2 {
        return SearchPrefillCoroutine(this.channels, this.searchVisible, this.searchQuery, this.searchText, completion)
    }

    constructor(list: v4.b_2<*>, searchVisible: Q.W_2, query: Q.W_2, text: Q.W_2, completion: d4.c_2?) : super(2, completion) {
        this.channels = list
        this.searchVisible = searchVisible
        this.searchQuery = query
        this.searchText = text
    }

    override fun invoke(p1: Any?, p2: Any?): Any?
    {
        val scope = p1 as A4.A_2
        val coroutine = k(p2 as d4.c_2, scope) as SearchPrefillCoroutine
        coroutine.p(Unit)
        return Unit
    }

    // Opens the search with the current query when nothing was found for it
    override fun p(result: Any?): Any?
    {
        a4.D_2.R(result)
        val defaultColors = BannerSectionKt.DefaultColors
        // All three tests must pass: searchVisible false, a query other than the literal
        // __live_search__, and an empty list. A null query passes the middle test. searchText gets
        // the query before visibility is turned on.
        if (!(this.searchVisible.getValue() as Boolean) && (this.searchQuery.getValue() as String?) != "__live_search__" && this.channels.isEmpty()) {
            this.searchText.setValue(this.searchQuery.getValue() as String?)
            this.searchVisible.setValue(true)
        }
        return Unit
    }
}
