/*
 * Searches OpenSubtitles for subtitles and downloads them into a directory as UTF-8 SRT or VTT
 * files. Every Retrofit call goes through `client`, whose interceptor adds the API key and, once
 * `ensureAuthenticated` has stored a token, a Bearer header. `download` first checks the directory
 * for a cached file. If there is none, it asks the API for a link and streams that link through
 * `downloadClient` into an `AtomicFile`. The result is re-encoded to UTF-8 when needed, checked
 * for cue timing arrows, and then older files in the directory are pruned.
 */
package tv.fenmelio.android.data

import android.util.AtomicFile
import android.util.Log
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class OpenSubtitlesRepository {
    /**
     * Volatile because the interceptor reads it on OkHttp threads while coroutines write it; null
     * means requests go out without an Authorization header.
     */
    @Volatile private var authToken: String? = null
    private val apiKey  = "YOUR_OPENSUBTITLES_API_KEY"
    private val username = ""
    private val password = ""
    /**
     * `loginMutex` stops two callers from logging in at once. `downloadMutex` makes downloads run
     * one at a time, so cache lookup, writing and pruning of the directory never overlap.
     */
    private val loginMutex = Mutex()
    private val downloadMutex = Mutex()

    private val client = ServiceLocator.getHttpClient().newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val builder = chain.request().newBuilder()
                .header("Api-Key", apiKey)
                .header("User-Agent", "AnyTV v1.0.121")
                .header("Accept", "application/json")
            // The token is read when each request is sent, so a retry after a re-login picks up
            // the new token.
            authToken?.let { builder.header("Authorization", "Bearer $it") }
            chain.proceed(builder.build())
        }
        .build()

    // Separate client for direct CDN download URL — do NOT send Api-Key/Authorization
    // to arbitrary third-party CDNs (opensubtitles.org, etc.)
    private val downloadClient = ServiceLocator.getHttpClient()

    private val api = Retrofit.Builder()
        .baseUrl(System.getProperty("fenmelio.opensubtitles.url", "https://api.opensubtitles.com/api/v1/"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()
        .create(OpenSubtitlesApi::class.java)

    /**
     * Double-checked login: the unlocked check skips the mutex once a token exists, and the check
     * inside the lock skips a second login by a caller that was waiting. Failures leave the token
     * null, so later calls try again.
     */
    suspend fun ensureAuthenticated() {
        if (username.isBlank() || password.isBlank() || authToken != null) return
        loginMutex.withLock {
            if (authToken != null) return
            try {
                val resp = api.login(OpenSubtitlesLoginRequest(username, password))
                authToken = resp.token
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Log.w("OpenSubtitlesRepository", "Login failed, falling back to anonymous quota", error)
            }
        }
    }

    fun hasApiKey(): Boolean = apiKey.isNotBlank()

    /**
     * Returns an empty list without any network call when there is no API key or no usable
     * identifier.
     */
    suspend fun search(
        tmdbId: Int?, query: String?, year: Int?,
        season: Int?, episode: Int?, language: String?
    ): List<SubtitleResult> {
        if (!hasApiKey()) return emptyList()
        // Zero or negative TMDB ids count as absent, and queries under three characters after
        // trimming are dropped; for example " ab " becomes null.
        val parentTmdbId = tmdbId?.takeIf { it > 0 }
        val safeQuery = query?.trim()?.takeIf { it.length >= 3 }
        if (parentTmdbId == null && safeQuery == null) return emptyList()
        // Episode searches send the id as `parentTmdbId`, and the text query only when there is no
        // id; a negative season or episode is left out.
        val request = if (season != null && episode != null) {
            OpenSubtitlesSearchRequest(
                parentTmdbId = parentTmdbId,
                query = if (parentTmdbId == null) safeQuery else null,
                seasonNumber = season.takeIf { it >= 0 },
                episodeNumber = episode.takeIf { it >= 0 },
                type = "episode"
            )
        } else {
            // For movies, a year is sent only with a text query and only if it falls in
            // 1870..2100.
            OpenSubtitlesSearchRequest(
                tmdbId = parentTmdbId,
                query = if (parentTmdbId == null) safeQuery else null,
                year = if (parentTmdbId == null) year?.takeIf { it in 1870..2100 } else null,
                type = "movie"
            )
        }
        val resp = api.searchSubtitles(
            request.tmdbId, request.parentTmdbId, request.query,
            request.year, request.seasonNumber, request.episodeNumber, request.type, language
        )
        // For season 1 episode 5, the pattern matches "Show.S01E05.720p" and "show 1x05" but not
        // "s01e15" or "s01e050", since a digit may not follow the episode number.
        val episodePattern = if (season != null && episode != null && season >= 0 && episode >= 0) {
            Regex("""(?:^|[^a-z0-9])(?:s0*$season[ ._-]*e0*$episode|0*$season[xX]0*$episode)(?:[^0-9]|$)""", RegexOption.IGNORE_CASE)
        } else {
            null
        }
        // With no pattern every result passes. `distinctBy` keeps the first result for each
        // fileId, and at most 50 are returned.
        return resp.data
            .asSequence()
            .mapNotNull { entry ->
                val file = entry.attributes.files.firstOrNull() ?: return@mapNotNull null
                val attributes = entry.attributes
                SubtitleResult(entry.id, file.file_id, file.file_name, attributes.language.orEmpty(), attributes.release, attributes.hearing_impaired, attributes.download_count)
            }
            .filter { episodePattern?.containsMatchIn(it.release) ?: true }
            .distinctBy { it.fileId }
            .take(MAX_SEARCH_RESULTS)
            .toList()
    }

    suspend fun download(result: SubtitleResult, file: File): Pair<File, String> = downloadMutex.withLock {
        if (!hasApiKey()) throw IllegalStateException("OpenSubtitles API key is not configured")
        // A cached file for this fileId is reused without a network call.
        findSubtitleFile(file, result.fileId, result.language)?.let { return@withLock it }
        ensureAuthenticated()
        val downloadResponse = try {
            api.download(OpenSubtitlesDownloadRequest(result.fileId))
        } catch (error: HttpException) {
            // A 401 while holding a token means the token was rejected, so it is cleared, login
            // runs once more and the request is retried once. Any other error, or a 401 sent
            // anonymously, propagates.
            if (error.code() != 401 || authToken == null) throw error
            authToken = null
            ensureAuthenticated()
            api.download(OpenSubtitlesDownloadRequest(result.fileId))
        }
        val downloadUrl = downloadResponse.link ?: throw IllegalStateException("OpenSubtitles did not return a download link")
        // "Movie.EN.VTT" gives "vtt"; a name ending in "ass", or with no dot at all, falls back to
        // "srt".
        val extension = downloadResponse.file_name
            ?.substringAfterLast('.', "")
            ?.lowercase()
            ?.takeIf { it == "srt" || it == "vtt" }
            ?: "srt"
        val mime = if (extension == "vtt") "text/vtt" else "application/x-subrip"
        file.mkdirs()
        // The name depends only on fileId and extension, which is exactly what `findSubtitleFile`
        // looks for later.
        val outputFile = File(file, "subtitle_${result.fileId}.$extension")
        val atomicOutput = AtomicFile(outputFile)
        var output: FileOutputStream? = null
        try {
            output = atomicOutput.startWrite()
            val downloadCall = downloadClient.newCall(Request.Builder().url(downloadUrl).build())
            // Bridges OkHttp's async callback to the coroutine; cancelling the coroutine cancels
            // the HTTP call.
            val response = suspendCancellableCoroutine<Response> { continuation ->
                continuation.invokeOnCancellation { downloadCall.cancel() }
                downloadCall.enqueue(object : Callback {
                    override fun onFailure(call: Call, error: IOException) {
                        if (!continuation.isCancelled) {
                            continuation.resumeWithException(error)
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // If the coroutine is cancelled before it takes the response, the handler
                        // closes it so the connection is not leaked.
                        continuation.resume(response) { _, unclaimedResponse, _ -> unclaimedResponse.close() }
                    }
                })
            }
            response.use {
                if (!it.isSuccessful) {
                    throw IllegalStateException("Subtitle download failed: HTTP ${it.code}")
                }
                val body = it.body
                    ?: throw IllegalStateException("Empty subtitle download response")
                // Rejects early when the declared length exceeds the limit; an unknown length (-1)
                // passes, and the loop then counts bytes.
                if (body.contentLength() > MAX_SUBTITLE_BYTES) {
                    throw IllegalStateException("Subtitle download is too large")
                }
                body.byteStream().use { input ->
                    val buffer = ByteArray(8_192)
                    var totalBytes = 0L
                    while (true) {
                        // Checks for cancellation between 8 KiB chunks so a slow download can be
                        // abandoned.
                        currentCoroutineContext().ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        totalBytes += read.toLong()
                        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes of raw download.
                        if (totalBytes > MAX_SUBTITLE_BYTES) {
                            throw IllegalStateException("Subtitle download is too large")
                        }
                        checkNotNull(output).write(buffer, 0, read)
                    }
                }
            }
            atomicOutput.finishWrite(checkNotNull(output))
            // Cleared after commit so the catch block does not call `failWrite` on a file that was
            // already finished.
            output = null
            normalizeSubtitleFile(outputFile, result.language)
            // Validation runs after re-encoding; a file without cue arrows is deleted so it is not
            // served from cache later.
            if (!isValidSubtitle(outputFile)) {
                outputFile.delete()
                throw IllegalStateException("Downloaded subtitle is not valid timed text")
            }
            // Keep the newest other file next to the new one and delete the older ones
            file.listFiles().orEmpty()
                .asSequence()
                .filter { it != outputFile }
                .sortedByDescending { it.lastModified() }
                .drop(1)
                .forEach { runCatching { it.delete() } }
            Pair(outputFile, mime)
        } catch (error: Throwable) {
            // Discards the partial write; the previous content at `outputFile`, if any, is left as
            // it was.
            output?.let { atomicOutput.failWrite(it) }
            throw error
        }
    }

    private companion object {
        const val MAX_SEARCH_RESULTS = 50
        const val MAX_SUBTITLE_BYTES = 5L * 1024L * 1024L
        /**
         * Larger than the download limit because re-encoding can grow the text: a one-byte
         * windows-1256 letter becomes two bytes in UTF-8.
         */
        const val MAX_NORMALIZED_SUBTITLE_BYTES = 15L * 1024L * 1024L
        const val SUBTITLE_SIGNATURE_BYTES = 64 * 1024

        /**
         * Tries "srt" before "vtt". Empty or oversized files are skipped, and any exception during
         * normalizing counts as a miss rather than an error.
         */
        fun findSubtitleFile(file: File, fileId: Long, language: String): Pair<File, String>? {
            for (extension in listOf("srt", "vtt")) {
                val existing = File(file, "subtitle_$fileId.$extension")
                if (!existing.isFile || existing.length() !in 1..MAX_NORMALIZED_SUBTITLE_BYTES) continue
                val normalized = runCatching {
                    normalizeSubtitleFile(existing, language)
                    isValidSubtitle(existing)
                }.getOrDefault(false)
                if (normalized) {
                    val mime = if (extension == "vtt") "text/vtt" else "application/x-subrip"
                    return Pair(existing, mime)
                }
            }
            return null
        }

        /**
         * Only the first `read` call is inspected, up to 64 KiB, decoded with the platform default
         * charset; any I/O error yields false.
         */
        fun isValidSubtitle(file: File): Boolean = runCatching {
            file.inputStream().buffered().use { input ->
                val buffer = ByteArray(SUBTITLE_SIGNATURE_BYTES)
                val read = input.read(buffer)
                read > 0 && String(buffer, 0, read).contains("-->")
            }
        }.getOrDefault(false)

        fun normalizeSubtitleFile(file: File, language: String) {
            val bytes = file.readBytes()
            if (bytes.isEmpty()) return
            val bom = detectBom(bytes)
            val normalized = when {
                // For a non-UTF-8 BOM, the BOM is stripped, the text decoded and re-encoded as
                // UTF-8; if decoding fails the bytes are kept.
                bom != null && bom.charset != Charsets.UTF_8 ->
                    OpenSubtitlesApiKt.decode(bytes.copyOfRange(bom.byteCount, bytes.size), bom.charset)
                        ?.toByteArray(Charsets.UTF_8)
                        ?: bytes
                // UTF-8 with a BOM, and valid UTF-8 without one, are left untouched.
                bom != null -> bytes
                OpenSubtitlesApiKt.decode(bytes, Charsets.UTF_8) != null -> bytes
                else -> {
                    // "pt-BR" becomes "pt" and " TR " becomes "tr", which selects the legacy code
                    // pages to try.
                    val languageCode = language.trim().lowercase().substringBefore('-')
                    val candidates = when (languageCode) {
                        "tr" -> listOf("windows-1254", "ISO-8859-9", "windows-1252")
                        "ur", "fa", "ar" -> listOf("windows-1256", "ISO-8859-6", "windows-1252")
                        "ckb", "ku" -> listOf("windows-1256", "windows-1254", "ISO-8859-9", "windows-1252")
                        else -> listOf("windows-1252", "ISO-8859-1")
                    }
                    // Skips charsets the runtime lacks, decodes with each remaining one, and keeps
                    // the text with the highest `OpenSubtitlesApiKt.score`; if none decodes, the original
                    // bytes stay.
                    candidates
                        .asSequence()
                        .mapNotNull { name -> runCatching { Charset.forName(name) }.getOrNull() }
                        .distinctBy { it.name() }
                        .mapNotNull { charset -> OpenSubtitlesApiKt.decode(bytes, charset) }
                        .maxByOrNull { text -> OpenSubtitlesApiKt.score(text, languageCode) }
                        ?.toByteArray(Charsets.UTF_8)
                        ?: bytes
                }
            }
            // The identity check means nothing was converted, so the file is not rewritten.
            if (normalized === bytes) return
            if (normalized.size > MAX_NORMALIZED_SUBTITLE_BYTES) {
                throw IllegalStateException("Normalized subtitle is too large")
            }
            val atomicOutput = AtomicFile(file)
            var output: FileOutputStream? = null
            try {
                output = checkNotNull(atomicOutput.startWrite())
                output.write(normalized)
                atomicOutput.finishWrite(output)
            } catch (error: Throwable) {
                output?.let { atomicOutput.failWrite(it) }
                throw error
            }
        }

        /**
         * The UTF-32LE check must come before UTF-16LE, since FF FE 00 00 also begins with FF FE.
         * If a UTF-32 charset is missing, the matched branch returns null rather than falling
         * through to UTF-16.
         */
        fun detectBom(bytes: ByteArray): UnicodeBom? {
            fun unsigned(index: Int): Int = bytes[index].toInt() and 0xFF
            return when {
                bytes.size >= 4 && unsigned(0) == 0xFF && unsigned(1) == 0xFE && unsigned(2) == 0x00 && unsigned(3) == 0x00 ->
                    runCatching { Charset.forName("UTF-32LE") }.getOrNull()?.let { UnicodeBom(4, it) }
                bytes.size >= 4 && unsigned(0) == 0x00 && unsigned(1) == 0x00 && unsigned(2) == 0xFE && unsigned(3) == 0xFF ->
                    runCatching { Charset.forName("UTF-32BE") }.getOrNull()?.let { UnicodeBom(4, it) }
                bytes.size >= 3 && unsigned(0) == 0xEF && unsigned(1) == 0xBB && unsigned(2) == 0xBF ->
                    UnicodeBom(3, Charsets.UTF_8)
                bytes.size >= 2 && unsigned(0) == 0xFF && unsigned(1) == 0xFE -> UnicodeBom(2, Charsets.UTF_16LE)
                bytes.size >= 2 && unsigned(0) == 0xFE && unsigned(1) == 0xFF -> UnicodeBom(2, Charsets.UTF_16BE)
                else -> null
            }
        }
    }
}
