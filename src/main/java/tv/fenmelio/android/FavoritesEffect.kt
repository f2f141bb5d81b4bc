/*
 * Keeps a Compose set state in step with SharedPreferences. The effect registers a change listener
 * that feeds the state and removes it on dispose, while toggleFavorite flips one id and writes the
 * set back under favorite_items.
 */
package tv.fenmelio.android

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal fun DisposableEffectScope.favoritesEffect(
    favoritesRepository: SharedPreferences,
    dynamicColor: MutableState<Set<String>>
): DisposableEffectResult {
    val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == "favorite_items") dynamicColor.value = prefs.getStringSet(key, emptySet()).orEmpty().toSet()
    }
    favoritesRepository.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    return onDispose {
        favoritesRepository.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
    }
}

internal fun toggleFavorite(id: String, expandedFavoriteIds: MutableState<Set<String>>, favoritesRepository: SharedPreferences) {
    val favoriteIds = expandedFavoriteIds.value.toMutableSet()
    // add returns false when the id is already present, so a present id is removed and an absent
    // one is added; toggling twice restores the set.
    if (!favoriteIds.add(id)) {
        favoriteIds.remove(id)
    }
    expandedFavoriteIds.value = favoriteIds
    // The state is updated before this write, so the UI does not wait on the asynchronous apply.
    favoritesRepository.edit().putStringSet("favorite_items", favoriteIds).apply()
}
