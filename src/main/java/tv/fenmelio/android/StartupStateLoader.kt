/*
 * Loads the saved startup state and applies it to viewModel.uiState as a two-state coroutine.
 * Label 0 starts StartupStateFetcher through A4.D_2.B, and label 1 resumes with the result that
 * call produced. On success the UI state takes the activation flag and the details. If activated,
 * a new PostActivationJob replaces any earlier refreshJob before onActivated runs. Any failure
 * other than cancellation is logged, and the state is reset with a message asking the user to
 * activate again.
 */
package tv.fenmelio.android

import android.util.Log
import java.util.concurrent.CancellationException

class StartupStateLoader(
    val viewModel: PlayerViewModel,
    completion: d4.c_2?
) : f4.i_2(2, completion), n4.e_2 {
    var label: Int = 0

    override fun j(obj: Any?, obj2: Any?): Any? {
        return (k(obj2 as d4.c_2, obj as A4.A_2) as StartupStateLoader).p(Unit)
    }

    override fun k(completion: d4.c_2, obj: Any?): d4.c_2 {
        return StartupStateLoader(viewModel, completion)
    }

    override fun p(obj: Any?): Any? {
        val suspended = e4.a_2.COROUTINE_SUSPENDED
        val state = label
        val viewModel = viewModel
        // Only labels 0 and 1 exist, so any other label means the machine was resumed in a state
        // it never enters.
        if (state != 0 && state != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (state == 0) {
            a4.D_2.R(obj)
        }
        try {
            val result: Any?
            if (state == 1) {
                a4.D_2.R(obj)
                result = obj
            } else {
                val dispatchers = A4.N_2.a
                // label is set before the call so that, if the call suspends, the later resume
                // takes the label 1 branch and uses obj as the fetched StartupResult.
                label = 1
                result = A4.D_2.B(H4.d_2.m, StartupStateFetcher(viewModel, null), this)
                if (result === suspended) {
                    return suspended
                }
            }
            val startupResult = result as StartupResult
            val uiState = viewModel.uiState
            // Retry until the state flow accepts the update
            while (true) {
                val value = uiState.getValue()
                val current = value as PlayerUiState
                val activated = startupResult.isActivated
                // isActivated fills both of the first two flags and the third flag is false. The
                // message is cleared and startupResult.details is stored.
                if (uiState.h(
                        value,
                        PlayerUiState.copyOf(current, activated, activated, false, null, startupResult.details, false,
                            null, null, null, null, false, null, null, null, null, false, null, null, false, null, null,
                            null, null, null, null, null, null, null, null, null, null, 0L, null, false, null, null,
                            null, -20, 31)
                    )
                ) {
                    break
                }
            }
            if (startupResult.isActivated) {
                // Any earlier refreshJob gets a(null) before the field is overwritten, so the
                // field only ever holds the newest PostActivationJob.
                viewModel.refreshJob?.a(null)
                viewModel.refreshJob = A4.D_2.u(
                    androidx.lifecycle.N_2.g(viewModel), null, null, PostActivationJob(viewModel, null), 3
                )
                viewModel.onActivated()
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown, so a cancelled load never produces the activation error
            // state.
            if (e is CancellationException) {
                throw e
            }
            Log.w("PlayerViewModel", "Startup state could not be loaded", e)
            val uiState = viewModel.uiState
            while (true) {
                val value = uiState.getValue()
                // On failure all three leading flags become false and the message asks the user to
                // activate again. This loop retries the same way as the success update.
                if (uiState.h(
                        value,
                        PlayerUiState.copyOf(value as PlayerUiState, false, false, false,
                            "Saved activation could not be loaded. Please activate again.", null, false, null, null,
                            null, null, false, null, null, null, null, false, null, null, false, null, null, null, null,
                            null, null, null, null, null, null, null, null, 0L, null, false, null, null, null, -12, 31)
                    )
                ) {
                    break
                }
            }
        }
        return Unit
    }
}
