/*
 * Runs PlayerCacheReleaser, which clears the image caches, on the IO dispatcher and sets enabledFlow to true only after it returns; if
 * the task throws, the flag keeps its old value.
 */
package tv.fenmelio.android

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ContextStateUpdater(private val context: Context, private val enabledFlow: MutableState<Boolean>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        withContext(Dispatchers.IO, PlayerCacheReleaser(context, null) as suspend CoroutineScope.() -> Any?)
        enabledFlow.value = true
    }
}
