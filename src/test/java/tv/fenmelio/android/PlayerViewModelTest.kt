/*
 * Builds PlayerViewModel directly against the Robolectric application. It checks how errors become
 * messages, that the activity sync repeats on a 15 minute period, how watch progress is saved,
 * pruned, capped and restored, and that TMDB metadata survives a rebuild. Time is moved by idling
 * the main looper, and tests that need the network hold a Replacements in use, so its servers
 * close when the test ends.
 */
package tv.fenmelio.android

import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.update
import network.HttpStatusException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import tv.fenmelio.android.data.CatalogRepository

/** Error messages, the activity sync's period, watch progress and metadata storage. */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    private val context = RuntimeEnvironment.getApplication()

    /** 403 and IO errors are met from the start, in activitySyncRepeatsEveryFifteenMinutes and MainActivityTest. */
    @Test
    fun errorsMapToMessages() {
        val viewModel = PlayerViewModel(context)
        val errors = listOf(HttpStatusException(401), HttpStatusException(404), HttpStatusException(500))
        // Each exception goes through handleError, and its message is read before the next one
        // overwrites it.
        val messages = errors.map { viewModel.handleError(it); viewModel.uiState.value.error }
        assertEquals(
            listOf(
                "Device credentials or parental PIN were rejected", "The requested content was not found", "Server error 500",
            ),
            messages,
        )
    }

    @Test
    fun activitySyncRepeatsEveryFifteenMinutes() = Replacements().use { servers ->
        servers.storeAccount(context)
        val viewModel = PlayerViewModel(context)
        val deactivated = { viewModel.uiState.value.error == "This device has been deactivated" }
        assertTrue(Screen.settle(until = deactivated))
        // Clearing the message makes the next sync visible, because the sync sets the message
        // again.
        viewModel.uiState.update { it.copy(error = null) }
        // 14 minutes of looper time pass with no new sync, so the message stays cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14))
        assertNull(viewModel.uiState.value.error)
        // One more minute reaches the 15 minute period, and the sync runs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertTrue(Screen.settle(until = deactivated))
    }

    @Test
    fun watchProgressIsStoredPrunedAndRestored() {
        val viewModel = PlayerViewModel(context)
        val now = System.currentTimeMillis()
        viewModel.progressByItem["movie:201"] = WatchProgress("movie:201", 60_000, 600_000, now)
        // Dated 200 days back, this entry is pruned, so only movie:201 survives the round trip.
        viewModel.progressByItem["movie:202"] = WatchProgress("movie:202", 60_000, 600_000, now - TimeUnit.DAYS.toMillis(200))
        viewModel.saveProgress()
        // Saving does not finish at once, so the test waits until the repository can read
        // something back.
        assertTrue(Screen.settle { CatalogRepository(context).loadWatchProgress().isNotEmpty() })
        val restored = PlayerViewModel(context)
        assertTrue(Screen.settle { restored.progressByItem.isNotEmpty() })
        assertEquals(setOf("movie:201"), restored.progressByItem.keys)
        assertEquals(linkedSetOf("movie:201"), restored.watchedKeys())
    }

    /** Clearing the view model writes its last progress, and past 120 entries the newest stay. */
    @Test
    fun progressIsWrittenNewestFirstWhenTheViewModelIsCleared() {
        val store = ViewModelStore()
        // The view model is built through a ViewModelProvider, so clearing the store runs its
        // cleared hook, which writes the progress.
        val viewModel = ViewModelProvider.create(store, viewModelFactory { initializer { PlayerViewModel(context) } })[PlayerViewModel::class]
        val now = System.currentTimeMillis()
        // Writes 121 entries one second apart; movie:0 is the newest and movie:120 the oldest.
        for (age in 0..120) viewModel.progressByItem["movie:$age"] = WatchProgress("movie:$age", 60_000, 600_000, now - age * 1000L)
        store.clear()
        assertTrue(Screen.settle { CatalogRepository(context).loadWatchProgress().isNotEmpty() })
        val stored = CatalogRepository(context).loadWatchProgress().keys
        assertEquals(120, stored.size)
        // The cap of 120 drops only the oldest entry, movie:120.
        assertTrue("movie:0" in stored && "movie:120" !in stored)
    }

    @Test
    fun tmdbMetadataIsSavedAndRestoredAfterRebuild() = Replacements().use { servers ->
        servers.storeAccount(context)
        val viewModel = PlayerViewModel(context)
        // Waits for the metadata both in the UI state and under the tmdb_metadata preference key,
        // so the rebuilt view model below has a cache to read.
        assertTrue(Screen.settle { viewModel.uiState.value.tmdbMetadata.isNotEmpty() && viewModel.metadataPreferences.contains("tmdb_metadata") })
        // Suspended, the rebuilt view model loads no metadata of its own, so what it shows comes from the cache.
        val rebuilt = PlayerViewModel(context).apply { setSuspended(true) }
        assertTrue(Screen.settle { rebuilt.uiState.value.tmdbMetadata == viewModel.uiState.value.tmdbMetadata })
    }
}
