/*
 * Holds a composition local that defaults to null, plus two stateless helpers. One decides whether
 * playback may advance. The other picks a delay from the extension of a URI.
 */
package tv.fenmelio.android

import androidx.compose.runtime.staticCompositionLocalOf
import java.util.Locale

object PlaybackUtils {
    /**
     * Without a provider, reading this yields null. Being static, a change in the provided value
     * recomposes the whole provided subtree.
     */
    val cache = staticCompositionLocalOf<Any?> { null }

    /**
     * Every guard must pass. For example, with changeError 5, playbackState 0 to 3 passes, while 4
     * or any negative value returns false.
     */
    fun canAdvance(isLive: Boolean, overrideEmpty: Boolean, manualOverride: Boolean, playbackState: Int, changeError: Int, contentMeta: ContentMeta): Boolean {
        if (!isLive) return false
        if (!overrideEmpty) return false
        if (manualOverride) return false
        if (!contentMeta.enabled) return false
        if (contentMeta.hideFailover) return false
        if (contentMeta.hideError) return false
        if (playbackState < 0) return false
        if (playbackState >= changeError - 1) return false
        return true
    }

    // Picks a delay from the extension of the URI's last path segment.
    fun segmentDurationMs(uri: String): Long {
        val noQuery = uri.substringBefore('?').substringBefore('#')
        val name = noQuery.substringAfterLast('/').lowercase(Locale.ROOT)
        // Matching ignores case because of the lowercase call. A name ending in .m3u8 gives 400,
        // and any other name, including one without an extension, gives 300.
        return when {
            name.endsWith(".ts") -> 250L
            name.endsWith(".m3u8") -> 400L
            else -> 300L
        }
    }
}
