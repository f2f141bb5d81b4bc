/*
 * Answers lookups for the interceptor key, or for any CombinedKey built on its own key, and is
 * removed by the same keys.
 */
package app.context.elements

// Context element registered under the interceptor key.
abstract class Dispatcher : d4.a_2(d4.d_2.k), d4.e_2 {
    abstract fun dispatch(context: d4.h_2, block: Runnable)

    open fun isDispatchNeeded(context: d4.h_2): Boolean =
        this !is Unconfined

    open fun named(name: String, index: Int): Dispatcher {
        // F4.a_2.c checks index before the wrapper is built.
        F4.a_2.c(index)
        return F4.h_2(this, index, name)
    }

    final override fun i(key: d4.g_2): d4.f_2? {
        // For a CombinedKey, transform decides the result: the selector of interceptorKey returns
        // this dispatcher.
        val absorbed = if (key is CombinedKey && (this.k === key || key.topKey === this.k)) { key.transform.b(this) as? d4.f_2 } else if (d4.d_2.k === key) { this } else null
        return absorbed
    }

    final override fun s(key: d4.g_2): d4.h_2 =
        if (key is CombinedKey && (this.k === key || key.topKey === this.k) && ((key.transform.b(this) as d4.f_2?) != null)) d4.i_2.k else if (d4.d_2.k === key) d4.i_2.k else this

    override fun toString(): String {
        return javaClass.getSimpleName() + '@' + PlayerViewHolder.identityHash(this)
    }

    /**
     * Pairs d4.d_2.k with SelectorFunction(0), which passes through only Dispatcher instances.
     */
    companion object Companion { @JvmField val interceptorKey: CombinedKey = CombinedKey(d4.d_2.k, SelectorFunction(0)) }
}
