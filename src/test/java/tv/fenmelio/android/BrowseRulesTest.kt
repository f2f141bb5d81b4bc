/*
 * Checks the list move, the saved channel and category orders and the favourites listener against
 * one shared preferences file of the Robolectric application. Later steps of a test read what
 * earlier steps wrote, so each assertion depends on the writes made before it.
 */
package tv.fenmelio.android

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.fenmelio.android.data.CatalogItem

/** The rules the browse screens rest on: moves, saved orders, the favourites set. */
@RunWith(RobolectricTestRunner::class)
class BrowseRulesTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("player_settings", Context.MODE_PRIVATE)
    /**
     * Every test channel is in the "News" category, which is the key the channel order is saved
     * and read under.
     */
    private fun channel(id: String) = CatalogItem(id, "Channel $id", "News", null, type = "live", addedAt = null)

    @Test
    fun movesStayInsideTheList() {
        // Moving the item at index 0 by one place swaps it with its neighbour.
        assertEquals(listOf("b", "a", "c"), moveItem(0, 1, listOf("a", "b", "c")))
        // A move past either end leaves the list as it is.
        assertEquals(listOf("a", "b"), moveItem(0, -1, listOf("a", "b")))
        assertEquals(listOf("a", "b"), moveItem(1, 2, listOf("a", "b")))
    }

    @Test
    fun ordersAreSavedWhenChangedAndReadBack() {
        val channels = listOf(channel("1"), channel("2"), channel("3"))
        // Only channels 3 and 1 are saved, so channel 2, which is not in the saved order, comes
        // after them: 3, 1, 2.
        saveChannelOrder(prefs, "News", listOf(channel("3"), channel("1")))
        assertEquals(listOf("3", "1", "2"), applyChannelOrder(prefs, "News", channels).map { (it as CatalogItem).id })
        // The category order is written on leave only once a move changed it.
        val changed = mutableStateOf(false)
        val order = mutableStateOf(listOf("Sports", "News"))
        // dispose() runs the effect's leave step; while changed is false it writes nothing, so no
        // "category_order_live" key exists afterwards.
        SavePreferenceAction(prefs, mutableStateOf(null), changed, mutableStateOf("live"), order, 0).dispose()
        assertFalse(prefs.contains("category_order_live"))
        changed.value = true
        SavePreferenceAction(prefs, mutableStateOf(null), changed, mutableStateOf("live"), order, 0).dispose()
        // "Other" is not in the saved order, so it follows the saved categories.
        assertEquals(listOf("Sports", "News", "Other"), applyCategoryOrder(prefs, "live", listOf("News", "Other", "Sports")))
    }

    @Test
    fun favouritesFollowTheirOwnKey() {
        val favorites = mutableStateOf(emptySet<String>())
        val result = DisposableEffectScope().favoritesEffect(prefs, favorites)
        // A write to any other key leaves the favourites state as it was.
        prefs.edit().putString("language", "Arabic").commit()
        assertEquals(emptySet<String>(), favorites.value)
        prefs.edit().putStringSet("favorite_items", setOf("live:7", "movie:1")).commit()
        assertEquals(setOf("live:7", "movie:1"), favorites.value)
        // Ends the effect that was started in the first step.
        result.dispose()
    }
}
