/*
 * Saves the selected category order for the current content type, but only while an update is
 * pending; it waits 300 ms first and clears the pending flag after writing.
 */
package tv.fenmelio.android

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun CategoryOrderSaver(prefs: SharedPreferences, updatePending: MutableState<Boolean>, selectedContentType: MutableState<String>, selectedCategoryOrder: MutableState<List<String>>) {
    if (!updatePending.value) return
    delay(300)
    val type = selectedContentType.value
    // The content type is read after the wait, so a type switch during the delay stores the list
    // under the new type's key.
    prefs.edit().putString("category_order_$type", selectedCategoryOrder.value.joinToString("\u001F")).apply()
    updatePending.value = false
}
