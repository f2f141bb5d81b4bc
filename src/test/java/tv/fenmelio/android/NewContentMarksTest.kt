package tv.fenmelio.android

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.NewContentStore

/** After the catalog loads, the movies and series not seen by an earlier load are marked new. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class NewContentMarksTest {
    @Test
    fun titlesUnseenBeforeAreMarkedNew() = Replacements().use { servers ->
        val app = RuntimeEnvironment.getApplication()
        servers.storeAccount(app)
        // An earlier load knew only the movie 201.
        runBlocking { NewContentStore(app).updateNewContentIndex(listOf(CatalogItem("movie:201", "Big Chase", "Action", null, type = "movie", addedAt = null))) }
        val viewModel = Robolectric.buildActivity(MainActivity::class.java).setup().get().viewModel.value
        Screen.settle { viewModel.uiState.value.newItemIds.isNotEmpty() }
        assertEquals(setOf("movie:202", "series:301", "series:302"), viewModel.uiState.value.newItemIds)
    }
}
