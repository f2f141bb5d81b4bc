package tv.fenmelio.android.data

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.fenmelio.stubs.OpenSubtitlesServer

@RunWith(RobolectricTestRunner::class)
class OpenSubtitlesRepositoryTest {
    private val server = OpenSubtitlesServer().apply { start() }.also { System.setProperty("fenmelio.opensubtitles.url", it.url + "api/v1/") }
    private val dir = File(RuntimeEnvironment.getApplication().cacheDir, "subtitles")

    @After fun stop() = server.close()

    /** Search over the player's language chain, then download the Arabic hit, re-encoded from windows-1256 to UTF-8. */
    @Test fun searchesAndDownloadsSubtitle() = runBlocking {
        val repository = OpenSubtitlesRepository()
        val hits = repository.search(tmdbId = 603, query = "The Matrix", year = 1999, season = null, episode = null, language = "ar,en,ku")
        assertEquals(listOf("en", "ar", "ku"), hits.map { it.language })
        val (file, mime) = repository.download(hits[1], dir)
        assertEquals("application/x-subrip", mime)
        assertTrue(file.readText().contains("اتبع الأرنب الأبيض."))
    }

    /** Episode hits must name the episode; a UTF-16 file with a BOM becomes UTF-8; a file without cues is refused and removed. */
    @Test fun episodeSearchBomAndInvalidFile() = runBlocking {
        val repository = OpenSubtitlesRepository()
        val hits = repository.search(1400, "Northern Lights", null, 1, 2, "en")
        assertEquals(listOf(6001L, 6003L), hits.map { it.fileId })
        val (vtt, mime) = repository.download(hits[0], dir)
        assertEquals("text/vtt" to "WEBVTT", mime to vtt.readText().take(6))
        assertThrows(IllegalStateException::class.java) { runBlocking { repository.download(hits[1], dir) } }
        assertFalse(File(dir, "subtitle_6003.srt").exists())
    }

    /** A downloaded file is reused without a new link; beside a new file only the newest other one is kept. */
    @Test fun reusesCachedFileAndPrunesOlderOnes() = runBlocking {
        val repository = OpenSubtitlesRepository()
        val hits = repository.search(603, null, null, null, null, "en,ar,ku")
        hits.forEach { repository.download(it, dir); Thread.sleep(20) }
        assertEquals(listOf("subtitle_5002.srt", "subtitle_5003.srt"), dir.list()!!.sorted())
        repository.download(hits[2], dir)
        assertEquals(3, server.downloadLinks.get())
    }
}
