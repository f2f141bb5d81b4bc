/*
 * Calls the plain helpers behind the phone screens directly: the grid column count, catalog
 * filtering with cancellation, clamped reorder moves with their saved form, and the gate that
 * holds a sign-out until the host has been busy and idle again.
 */
package tv.fenmelio.android.patch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import tv.fenmelio.android.data.CatalogItem

/** Rules the phone catalog, reorder and settings screens rest on. */
class MobileRulesTest {
    private fun item(id: String, name: String) = CatalogItem(id, name, "Drama", null, type = "movie", addedAt = null)

    @Test
    fun catalogGridHasTwoColumnsOnPhonesAndUpToFourWhenWide() {
        // A 411-wide screen gets two columns and a 1000-wide one gets four. With the second
        // argument at 2, the same 1000 width gets three.
        assertEquals(2, MobileCatalog151.Data.columns(411f, 1f))
        assertEquals(4, MobileCatalog151.Data.columns(1000f, 1f))
        assertEquals(3, MobileCatalog151.Data.columns(1000f, 2f))
    }

    @Test
    fun catalogSelectsByCategoryTitleAndFavourites() {
        val quiet = item("movie:1", "Quiet Days")
        val chase = item("movie:2", "Big Chase")
        val all = listOf(quiet, chase)
        val groups = mapOf("Drama" to listOf(quiet))
        // Returning false lets each select run to the end. The last call passes true instead, and
        // select then returns null.
        val running = MobileCatalog151.Data.Cancelled { false }
        assertEquals(listOf(quiet), MobileCatalog151.Data.select(all, groups, "Drama", "", emptySet(), running))
        assertEquals(emptyList<Any>(), MobileCatalog151.Data.select(all, groups, "Comedy", "", emptySet(), running))
        assertEquals(listOf(chase), MobileCatalog151.Data.select(all, groups, "", "chase", emptySet(), running))
        // The @favorites category keeps only items whose ids are in the favourites set.
        assertEquals(listOf(quiet), MobileCatalog151.Data.select(all, groups, "@favorites", "", setOf("movie:1"), running))
        assertNull(MobileCatalog151.Data.select(all, groups, "", "days", emptySet()) { true })
    }

    @Test
    fun reorderMovesStayInTheListAndSaveWithTheirSeparators() {
        // destination adds the step to the index and clamps the result into 0..size-1: 0-1 stays
        // 0, 4+1 stays 4 and 1+1 becomes 2.
        assertEquals(0, MobileReorder152.Order.destination(0, -1, 5))
        assertEquals(4, MobileReorder152.Order.destination(4, 1, 5))
        assertEquals(2, MobileReorder152.Order.destination(1, 1, 5))
        // With true the names are joined by the unit separator, with false by a comma.
        assertEquals("News\u001FSports", MobileReorder152.Order.encode(listOf("News", "Sports"), true))
        assertEquals("live:1,live:2", MobileReorder152.Order.encode(listOf("live:1", "live:2"), false))
        assertEquals("channel_order_" + "News".hashCode(), MobileReorder152.Order.channelKey("News"))
    }

    @Test
    fun signOutStaysPendingUntilTheHostWasBusyAndIdleAgain() {
        // bind(true) marks the host busy. A confirm while busy is refused. The first confirm while
        // idle is accepted and leaves the action pending, and a second is refused. Pending clears
        // only after a busy-then-idle pair or a call to failed.
        val gate = MobileSettings152.ActionGate()
        gate.bind(true)
        assertFalse(gate.confirm())
        gate.bind(false)
        assertTrue(gate.confirm())
        assertFalse(gate.confirm())
        gate.bind(false)
        assertTrue(gate.pending())
        gate.bind(true)
        gate.bind(false)
        assertFalse(gate.pending())
        assertTrue(gate.confirm())
        gate.failed()
        assertFalse(gate.pending())
    }
}
