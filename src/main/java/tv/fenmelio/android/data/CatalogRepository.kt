/*
 * Builds the player's startup bundle from an Xtream-style player_api provider and keeps a
 * short-lived copy of it on disk. loadCatalog reads the stored account and checks the account
 * response. It then fetches the three category lists in parallel, streams the live, VOD and series
 * lists into one item list, and writes the result to the cache file. loadCachedCatalog reads that
 * file back while it is under six hours old, and both sides hold cacheMutex so a read never
 * overlaps a write. Every network call goes through buildApiUrl and the suspending Call.await, and
 * every response is closed after parsing.
 */
package tv.fenmelio.android.data

import android.content.Context
import app.async.DispatchingLambda
import android.util.AtomicFile
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import device.DeviceStore
import errors.ActivationException
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import network.HttpStatusException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import provider.ProviderException
import tv.fenmelio.android.CatalogSnapshotLoader
import tv.fenmelio.android.WatchProgress
import tv.fenmelio.android.data.StreamUrlUtils.getJsonInt
import tv.fenmelio.android.data.StreamUrlUtils.getJsonString
import tv.fenmelio.android.data.StreamUrlUtils.streamJsonItems

class CatalogRepository(private val context: Context) {
    @JvmField
    val deviceStore = DeviceStore(context)
    internal val cacheFile = File(context.filesDir, "catalog-cache.json")
    /**
     * Writes go through AtomicFile so an interrupted write leaves the previous cache in place;
     * cacheFile itself is still used directly for the existence and age checks.
     */
    internal val atomicCacheFile = AtomicFile(cacheFile)
    /**
     * Serializes the cache write in loadCatalog with the cache read in loadCachedCatalog.
     */
    internal val cacheMutex = Mutex()
    /**
     * Held by BootstrapLoader around a whole catalog load, so two loads never overlap; loadCatalog
     * itself takes cacheMutex for its cache write.
     */
    internal val cacheWriteLock = Mutex()

    internal val jsonParser = Gson()

    /**
     * Created on first use and shared by every request, with the builder's default settings.
     */
    private val client by lazy {
        OkHttpClient.Builder().build()
    }

    private val tmdb by lazy { TmdbMetadataProvider() }

    suspend fun loadCatalog(): PlayerBootstrap {
        // Without a stored account nothing can be requested, so the load fails before any network
        // call.
        val account = deviceStore.account()
            ?: throw ProviderException("Device is not activated")
        val host = account.host.trimEnd('/')
        val username = account.username
        // The encoded copies are only handed to the mappers; the fetch helpers receive the raw
        // values because buildApiUrl encodes them itself.
        val encodedUsername = username.urlEncode()
        val password = account.password
        val encodedPassword = password.urlEncode()
        // Falls back to TS when no format has been saved.
        val defaultStreamFormat = context.getSharedPreferences(
            "player_settings",
            Context.MODE_PRIVATE,
        ).getString("stream_format", "TS").orEmpty()

        val response = fetchAccountInfo(
            host = host,
            username = username,
            password = password,
            action = null,
            params = "",
        )
        val info = response.get("user_info")?.takeIf { it.isJsonObject }?.asJsonObject
            ?: throw ProviderException("Provider response is missing valid user information")
        if (info.entrySet().isEmpty()) throw ProviderException("Provider response contains empty user information")

        // There are three outcomes: a present auth value for which getJsonInt returns null is an
        // invalid status, 0 is a rejection, and a missing key or any other number lets the load
        // continue.
        val auth = info.getJsonInt("auth")
        if (info.has("auth") && auth == null) {
            throw ProviderException("Provider response contains invalid authentication status")
        }
        if (auth != null && auth == 0) {
            throw ProviderException("Provider rejected the account credentials")
        }

        // A missing or blank status counts as Active.
        val status = info.getJsonString("status")?.takeIf { it.isNotBlank() } ?: "Active"
        val allowedOutputFormats = extractAllowedOutputFormats(info)

        val categoryNameById = LinkedHashMap<String, String>()
        val vodNameById = LinkedHashMap<String, String>()
        val seriesNameById = LinkedHashMap<String, String>()
        // Each launch fills only its own map, so the three requests share no mutable state.
        // coroutineScope returns only after all three finish, and one failure cancels the others
        // and is rethrown here.
        coroutineScope {
            launch { loadCategoryNames(host, username, password, "get_live_categories", categoryNameById) }
            launch { loadCategoryNames(host, username, password, "get_vod_categories", vodNameById) }
            launch { loadCategoryNames(host, username, password, "get_series_categories", seriesNameById) }
        }

        // Live, VOD and series results are appended to this single list in that order, and each
        // count is measured as the growth of the list.
        val items = ArrayList<CatalogItem>()
        val channelCount = countLoadedItems(host, username, password, "get_live_streams", items) { item ->
            CatalogMapper.mapChannel(
                categoryNameById = categoryNameById,
                item = item,
                serverUrl = host,
                username = encodedUsername,
                password = encodedPassword,
                streamFormat = defaultStreamFormat,
                allowedOutputFormats = allowedOutputFormats,
            )
        }
        val movieCount = countLoadedItems(host, username, password, "get_vod_streams", items) { item ->
            CatalogMapper.mapMovie(
                categoryNameById = vodNameById,
                item = item,
                serverUrl = host,
                username = encodedUsername,
                password = encodedPassword,
            )
        }
        val seriesCount = countLoadedItems(host, username, password, "get_series", items) { item ->
            DispatchingLambda(9, this@CatalogRepository, seriesNameById)(item) as CatalogItem?
        }

        // Category names come from the mapped items, so a category with no items never appears;
        // duplicates collapse and names sort in natural string order.
        val categories = items.asSequence()
            .map { it.group }
            .distinct()
            .sorted()
            .toList()
        // A trial account always shows TRIAL; otherwise the status is upper-cased, so 'Active'
        // becomes 'ACTIVE'.
        val plan = if (account.isTrial) "TRIAL" else status.uppercase(Locale.ROOT)
        val catalog = Catalog(categories, items)
        val bootstrap = PlayerBootstrap(
            PlayerDevice(macAddress = deviceStore.id(), deviceKey = account.code.orEmpty(), status = plan, expiresAt = account.expiresAt),
            listOf(PlayerPlaylist(name = username)),
            catalog,
            PlayerFeatures(channelCount > 0, movieCount > 0, seriesCount > 0),
        )
        // The cache is written only after every request and mapping has succeeded, so a failed
        // load leaves the previous cache untouched.
        withContext(Dispatchers.IO) {
            cacheMutex.withLock {
                val stream = atomicCacheFile.startWrite()
                // finishWrite commits only when the whole JSON was written; if write throws,
                // failWrite discards the partial file and the exception still propagates.
                var written = false
                try {
                    stream.write(Gson().toJson(bootstrap).toByteArray(Charsets.UTF_8))
                    written = true
                } finally {
                    if (written) {
                        atomicCacheFile.finishWrite(stream)
                    } else {
                        atomicCacheFile.failWrite(stream)
                    }
                }
            }
        }
        return bootstrap
    }

    suspend fun loadCachedCatalog(): PlayerBootstrap? = withContext(Dispatchers.IO) {
        cacheMutex.withLock {
            // Staleness uses the file's modification time: a copy written seven hours ago is past
            // the six-hour limit and yields null, as does a missing file.
            if (!cacheFile.exists() || System.currentTimeMillis() - cacheFile.lastModified() > CACHE_MAX_AGE_MS) {
                null
            } else {
                // Unreadable or malformed JSON also yields null instead of throwing.
                runCatching {
                    Gson().fromJson(String(atomicCacheFile.readFully(), Charsets.UTF_8), PlayerBootstrap::class.java)
                }.getOrNull()
            }
        }
    }

    /** On a first load a cached bootstrap under six hours old is used; otherwise the network. */
    suspend fun loadBootstrap(hasBootstrap: Boolean): PlayerBootstrap =
        (if (hasBootstrap) null else loadCachedCatalog()) ?: loadCatalog()

    /** Refreshes the cache from the network unless it is still fresh. */
    suspend fun prefetchCatalog() {
        if (!CacheFreshnessCheck(CACHE_MAX_AGE_MS, this).check()) loadCatalog()
    }

    /** The runtime index the UI browses: live channels by group, movies, series, latest movies. */
    suspend fun buildLiveBrowserState(bootstrap: PlayerBootstrap): CatalogRuntimeIndex = CatalogSnapshotLoader(bootstrap).load()

    /**
     * Fetches the live list again, in the stream format saved now and the formats the account
     * allowed at the last load, and indexes it with the bootstrap's movies and series.
     */
    suspend fun loadLiveStreams(bootstrap: PlayerBootstrap): CatalogRuntimeIndex {
        val account = deviceStore.account() ?: throw ProviderException("Device is not activated")
        val host = account.host.trimEnd('/')
        val allowed = bootstrap.catalog.items.firstOrNull { it.type == "live" }?.allowedLiveFormats.orEmpty()
        val format = settings().getString("stream_format", "TS").orEmpty()
        val names = LinkedHashMap<String, String>()
        loadCategoryNames(host, account.username, account.password, "get_live_categories", names)
        val live = ArrayList<CatalogItem>()
        countLoadedItems(host, account.username, account.password, "get_live_streams", live) { item ->
            CatalogMapper.mapChannel(names, item, host, account.username.urlEncode(), account.password.urlEncode(), format, allowed)
        }
        val others = bootstrap.catalog.items.filter { it.type != "live" }
        return buildLiveBrowserState(bootstrap.withCatalog(Catalog(bootstrap.catalog.groups, live + others)))
    }

    suspend fun loadSeriesDetails(item: CatalogItem): SeriesDetails =
        coroutineScope { SeriesDetailsLoader(this@CatalogRepository, item)(this) }

    /** Details of a series known only by its ids, as a series item of the catalog holds them. */
    suspend fun getDetails(seriesId: String, playlistId: String): SeriesDetails? = loadSeriesDetails(
        CatalogItem(id = "series:$seriesId", name = "", group = "", logo = null, type = "series", playlistId = playlistId, seriesId = seriesId, addedAt = null),
    )

    /** TMDB metadata with cast and trailer when TMDB is in use, otherwise the provider's own fields. */
    suspend fun getTmdbMetadata(item: CatalogItem, useTmdb: Boolean): TmdbMetadata? =
        if (useTmdb) tmdb.fetchMetadata(item, true) else toTmdbMetadata(item)

    /** TMDB metadata by item id for a whole list, searched in chunks without details. */
    suspend fun loadTmdbMetadata(items: List<CatalogItem>): ImmutableMap<String, TmdbMetadata> =
        tmdb.fetchMetadataInChunks(items).toImmutableMap()

    /** Watch progress by item key, kept as JSON under "positions" in the player settings. */
    internal fun loadWatchProgress(): Map<String, WatchProgress> = runCatching {
        jsonParser.fromJson<Map<String, WatchProgress>>(settings().getString("positions", null), watchProgressType)
    }.getOrNull() ?: emptyMap()

    internal fun saveWatchProgress(progress: Map<String, WatchProgress>) {
        settings().edit().putString("positions", jsonParser.toJson(progress, watchProgressType)).apply()
    }

    /**
     * Sends the activation code to the activation service; an accepted code (status 1) yields the
     * provider account, which is stored before the catalog loads from it.
     */
    suspend fun activateSerial(code: String, playlistUrl: String?): PlayerBootstrap {
        val result = postActivation("/api/activate", code, playlistUrl)
        if (result.status != 1) throw ActivationException(result.message ?: "Activation failed")
        deviceStore.save(XtreamAccount(result.host, result.username, result.password, code, result.expire, result.isTrial))
        return loadCatalog()
    }

    /** Reports the activated device to the activation service, which answers with its current expiry. */
    suspend fun syncActivity() {
        val account = deviceStore.account() ?: return
        val result = postActivation("/api/activity", account.code, null)
        deviceStore.save(account.copy(expiresAt = result.expire, isTrial = result.isTrial))
    }

    /** A non-2xx answer becomes an HttpStatusException carrying its code. */
    private suspend fun postActivation(path: String, code: String?, playlistUrl: String?): ActivationResult {
        val form = FormBody.Builder().add("device_id", deviceStore.id()).add("code", code.orEmpty())
        if (playlistUrl != null) form.add("playlist_url", playlistUrl)
        val response = client.newCall(Request.Builder().url(ACTIVATION_URL + path).post(form.build()).build()).await()
        return response.use {
            if (!it.isSuccessful) throw HttpStatusException(it.code)
            val body = it.body ?: throw IllegalStateException("Empty activation response")
            jsonParser.fromJson(body.charStream(), ActivationResult::class.java)
        }
    }

    private fun settings() = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE)

    private val watchProgressType = object : TypeToken<Map<String, WatchProgress>>() {}.type

    /**
     * Requests the Xtream `player_api` endpoint and returns its top-level object. The account
     * request (no action) reports a non-object body as missing user information.
     */
    @Throws(ProviderException::class)
    internal suspend fun fetchAccountInfo(
        host: String,
        username: String,
        password: String,
        action: String?,
        params: String,
    ): JsonObject {
        val element = fetchJson(host, username, password, action, params)
        if (element.isJsonObject) {
            return element.asJsonObject
        }
        if (action == null) {
            throw ProviderException("Provider response is missing valid user information")
        }
        throw IllegalStateException("Provider returned an invalid object response")
    }

    internal suspend fun loadCategoryNames(
        host: String,
        username: String,
        password: String,
        action: String,
        target: LinkedHashMap<String, String>,
    ) {
        // Entries missing either field are skipped; a repeated id keeps its first position in the
        // map but takes the later name.
        parseStreamResponse(host, username, password, action) { category ->
            val id = category.getJsonString("category_id")
            val name = category.getJsonString("category_name")
            if (id != null && name != null) {
                target[id] = name
            }
        }
    }

    private suspend fun fetchJson(
        host: String,
        username: String,
        password: String,
        action: String?,
        params: String,
    ): JsonElement {
        val request = buildApiUrl(
            host = host,
            username = username,
            password = password,
            action = action,
            params = params,
        )
        // use closes the response once parsing ends, whether it succeeds or fails.
        val response = client.newCall(request).await()
        return response.use {
            // A non-2xx status raises IllegalStateException before the body is read.
            check(it.isSuccessful) { "Provider request failed with HTTP ${it.code}" }
            val body = it.body ?: throw IllegalStateException("Empty provider response")
            body.charStream().use { reader ->
                JsonParser.parseReader(reader)
            }
        }
    }

    /** Returns how many items the [action] response added to [target]. */
    private suspend fun countLoadedItems(
        host: String,
        username: String,
        password: String,
        action: String,
        target: ArrayList<CatalogItem>,
        itemFactory: (JsonObject) -> CatalogItem?,
    ): Int {
        // Example: with 120 items already present and 30 of 35 live entries mapped, this returns
        // 30; null results from itemFactory are not added.
        val before = target.size
        parseStreamResponse(host, username, password, action) { raw ->
            itemFactory(raw)?.let { target.add(it) }
        }
        return target.size - before
    }

    private suspend fun parseStreamResponse(
        host: String,
        username: String,
        password: String,
        action: String,
        onItem: (JsonObject) -> Unit,
    ) {
        // Captured here because the per-item callback is not a suspend function and cannot read
        // coroutineContext itself.
        val callerContext = coroutineContext
        val response = client.newCall(
            buildApiUrl(
                host = host,
                username = username,
                password = password,
                action = action,
                params = "",
            ),
        ).await()
        response.use {
            check(it.isSuccessful) { "Provider request failed with HTTP ${it.code}" }
            val body = it.body ?: throw IllegalStateException("Empty provider response")
            // Items are handed over one at a time, and callerContext is checked before each one,
            // so a cancelled load stops partway through a large list by throwing
            // CancellationException.
            body.charStream().use { reader ->
                reader.streamJsonItems(jsonParser, action) { raw ->
                    callerContext.ensureActive()
                    onItem(raw)
                }
            }
        }
    }

    /**
     * Cancelling the waiting coroutine cancels the OkHttp call. The returned Response must be
     * closed by the caller, which both fetch paths do with use.
     */
    private suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response)
            }
        })
    }

    private fun buildApiUrl(
        host: String,
        username: String,
        password: String,
        action: String?,
        params: String,
    ): Request {
        val url = buildString {
            append(host)
            append("/player_api.php?username=")
            // URLEncoder form-encodes, so a space becomes '+' and '&' becomes '%26', which keeps
            // credentials from splitting the query.
            append(username.urlEncode())
            append("&password=")
            append(password.urlEncode())
            if (action != null) {
                append("&action=")
                // action and params are appended verbatim, so params must already be encoded and
                // must begin with '&' when not empty.
                append(action)
            }
            append(params)
        }
        return Request.Builder().url(url).build()
    }

    private fun extractAllowedOutputFormats(info: JsonObject): List<String> {
        // Keeps only the two known formats after trimming and lower-casing; for example [' TS ',
        // 'M3U8', 'rtmp'] gives ['ts', 'm3u8'], and a missing or non-array field gives an empty
        // list.
        return info.get("allowed_output_formats")
            ?.takeIf { it.isJsonArray }
            ?.asJsonArray
            ?.mapNotNull { element ->
                element.takeIf { it.isJsonPrimitive }
                    ?.asString
                    ?.trim()
                    ?.lowercase()
                    ?.takeIf { it == "ts" || it == "m3u8" }
            }
            ?.toList()
            .orEmpty()
    }

    /** Builds metadata from the provider's own fields; genres and cast are comma separated. */
    fun toTmdbMetadata(item: CatalogItem): TmdbMetadata {
        val displayTitle = item.name
        val overview = item.description.orEmpty()
        val year = item.year?.toString()
        // A missing or non-numeric rating such as 'N/A' becomes 0.0, while '7.5' becomes 7.5.
        val rating = item.rating?.toDoubleOrNull() ?: 0.0
        // Example: 'Drama, , Action ' yields ['Drama', 'Action'], since empty pieces are dropped
        // after trimming.
        val genres = item.genre
            ?.split(',')
            ?.map { it.trim() }
            ?.filter { !it.isBlank() }
            ?: emptyList()
        // Each cast name becomes a TmdbCastMember with an empty string and null for its other two
        // values.
        val cast = item.cast
            ?.split(',')
            ?.map { it.trim() }
            ?.filter { !it.isBlank() }
            ?.map { TmdbCastMember(it, "", null) }
            ?: emptyList()
        return TmdbMetadata(
            displayTitle,
            item.logo,
            item.backdrop,
            overview,
            year,
            rating,
            genres,
            cast,
            item.trailerUrl,
            null,
            false,
        )
    }

    /**
     * Always encodes as UTF-8, whatever the platform's default charset is.
     */
    private fun String.urlEncode(): String = urlEncode(this)

    companion object {
        // loadCachedCatalog ignores cached bootstraps older than six hours.
        internal val CACHE_MAX_AGE_MS = TimeUnit.HOURS.toMillis(6)

        /** The activation service; the property points it elsewhere, e.g. at a local stand-in. */
        private val ACTIVATION_URL get() = System.getProperty("fenmelio.activation.url", "https://activation.example")

        internal fun urlEncode(value: String): String = URLEncoder.encode(value, Charsets.UTF_8.name())

        /**
         * Returns the first backdrop entry, or null when the field is absent, is not an array or is
         * empty.
         */
        fun firstBackdrop(info: JsonObject): String? =
            info.get("backdrop_path")
                ?.takeIf { it.isJsonArray }
                ?.asJsonArray
                ?.firstOrNull()
                ?.asString

        /** Plain trailer ids are treated as YouTube video ids. */
        fun trailerUrl(trailer: String): String? =
            trailer.takeIf { !it.isBlank() }?.let {
                // Values starting with 'http' are kept as full links; 'abc123' becomes the watch URL
                // ending in 'v=abc123', and a blank value gives null.
                if (it.startsWith("http")) it else "https://www.youtube.com/watch?v=" + it
            }
    }
}
