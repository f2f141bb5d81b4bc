/*
 * Wraps an optional callback. Variant 0 passes a String to it and does nothing when the callback
 * is null. Any other variant calls it with false and needs it non-null, because of the !!
 * assertion.
 */
package tv.fenmelio.android

class CallbackLambda(val variant: Int, val callback: ((Any?) -> Any?)?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val it = p1 as String
                callback?.invoke(it)
                return Unit
            }
            else -> {
                val event = p1 as androidx.compose.ui.geometry.Offset
                callback!!.invoke(false)
                return Unit
            }
        }
    }
}
