/*
 * Suspending block that calls PlayerComposables.awaitPageLoaded with the session, index and
 * current item count, then finishes; k rebuilds it with the same three values for each new
 * completion.
 */
package tv.fenmelio.android

class SizedLoadCoroutine(
    val session: x.s,
    val index: Int,
    items: List<*>,
    completion: d4.c_2?
) : f4.i_2(2, completion), n4.e_2 {
    var label: Int = 0
    /**
     * Stored as Any? and cast back to List in both k and p.
     */
    val items: Any? = items

    override fun j(scopeArg: Any?, completionArg: Any?): Any? {
        val scope = scopeArg as A4.A_2
        return (k(completionArg as d4.c_2, scope) as SizedLoadCoroutine).p(Z3.o_2.a)
    }

    override fun k(completion: d4.c_2, value: Any?): d4.c_2 {
        val list = items
        return SizedLoadCoroutine(session, index, list as List<*>, completion)
    }

    override fun p(result: Any?): Any? {
        val suspended = e4.a_2.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            a4.D_2.R(result)
        } else {
            a4.D_2.R(result)
            val size = (items as List<*>).size
            // Set before the await so that a resume lands in the label-1 branch and returns
            // without calling it again.
            label = 1
            if (PlayerComposables.awaitPageLoaded(session, index, size, this) === suspended) {
                return suspended
            }
        }
        return Z3.o_2.a
    }
}
