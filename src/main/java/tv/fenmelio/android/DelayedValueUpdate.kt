/*
 * Suspending step that passes 200L to A4.D_2.h and then copies model.query into titleState.value;
 * j builds a fresh copy through k and starts it at p.
 */
package tv.fenmelio.android

class DelayedValueUpdate(
    val model: PlayerUiState,
    val titleState: Q.W_2,
    completion: d4.c_2?
) : f4.i_2(2, completion), n4.e_2 {
    var label: Int = 0

    override fun j(scopeArg: Any?, completionArg: Any?): Any? {
        val scope = scopeArg as A4.A_2
        return (k(completionArg as d4.c_2, scope) as DelayedValueUpdate).p(Z3.o_2.a)
    }

    override fun k(completion: d4.c_2, value: Any?): d4.c_2 {
        return DelayedValueUpdate(model, titleState, completion)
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
            // Set before the call so that a resume re-enters p through the label-1 branch instead
            // of starting the wait again.
            label = 1
            // Wait 200 ms before publishing the value
            if (A4.D_2.h(200L, this) === suspended) {
                return suspended
            }
        }
        // Read only after the wait, so the query current at resume time is the one published.
        val query = model.query
        val titleStyle: N.J = Title
        titleState.value = query
        return Z3.o_2.a
    }
}
