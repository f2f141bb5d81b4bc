/*
 * Fetches a subtitle file into a subtitles folder under the app cache.
 */
package tv.fenmelio.android

import android.app.Application
import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.SubtitleResult

/**
 * Runs on the IO dispatcher and returns whatever openSubtitlesRepository.download returns.
 */
internal suspend fun PlayerViewModel.downloadSubtitle(result: SubtitleResult) = withContext(Dispatchers.IO) {
    val context: Context = getApplication<Application>()
    val subtitlesDir = File(context.cacheDir, "subtitles")
    openSubtitlesRepository.download(result, subtitlesDir)
}
