/*
 * Moves pagerState to the offset that matches the SheetPosition currently held in stateFlow. It is
 * a two-state coroutine: label 0 computes the target and makes one suspending call, and label 1
 * only resumes and returns Unit.
 */
package tv.fenmelio.android

class ScrollOffsetJob(
    val pagerState: p.t0_2,
    val stateFlow: Q.W_2,
    completion: d4.c_2?
) : f4.i_2(2, completion), n4.e_2 {
    var label: Int = 0

    override fun j(obj: Any?, obj2: Any?): Any? {
        return (k(obj2 as d4.c_2, obj as A4.A_2) as ScrollOffsetJob).p(Unit)
    }

    override fun k(completion: d4.c_2, obj: Any?): d4.c_2 {
        return ScrollOffsetJob(pagerState, stateFlow, completion)
    }

    override fun p(obj: Any?): Any? {
        val suspended = e4.a_2.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            a4.D_2.R(obj)
        } else {
            a4.D_2.R(obj)
            val colorScheme = appColorScheme
            val ordinal = (stateFlow.getValue() as SheetPosition).ordinal
            val pagerState = pagerState
            // Target offset as a share of the maximum scroll for each position
            val offset = when (ordinal) {
                0 -> 0
                1 -> (pagerState.d.f() * 0.42f).toInt()
                2 -> (pagerState.d.f() * 0.62f).toInt()
                3 -> pagerState.d.f()
                else -> throw A4.s(0)
            }
            val target = m3.a_2.j(offset, 0, pagerState.d.f())
            // label is set first so that a resume after suspension skips the target computation.
            label = 1
            // The call receives the distance from pagerState.a.f() to target, not target itself.
            // For example, target 620 with a.f() at 200 passes 420.
            if (r.B0_2.e(pagerState, target - pagerState.a.f(), this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
