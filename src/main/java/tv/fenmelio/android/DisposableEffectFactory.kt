/*
 * Builds the result for a DisposableEffect by handing the preferences and the four states to
 * SavePreferenceAction. variant 0 selects action 0 and every other value selects action 1, so, for
 * example, 2 or -1 behave like 1.
 */
package tv.fenmelio.android

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class DisposableEffectFactory(
    private val preferences: SharedPreferences,
    private val stateA: MutableState<*>,
    private val stateB: MutableState<*>,
    private val stateC: MutableState<*>,
    private val stateD: MutableState<*>,
    private val variant: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val combinationIndex = variant;
        return when (combinationIndex) {
            0 -> SavePreferenceAction(preferences, stateA, stateB, stateC, stateD, 0)
            else -> SavePreferenceAction(preferences, stateA, stateB, stateC, stateD, 1)
        };
    }
}
