/*
 * Holds the index of catalog ids already seen, their first-seen timestamps, and a schema version
 * that ensureSchemaV2 raises from 1 to 2.
 */
/*
 * Tracks which movies and series count as new by keeping known ids and first-seen times in a JSON
 * index stored in an atomic file. Both suspend entry points run on the IO dispatcher under one
 * mutex. Each reads the index, changes it, and writes it back only when something changed.
 * updateNewContentIndex records unseen ids and recent addedAt times, drops entries at least 24
 * hours old and caps the known-id set, while pruneExpiredEntries only drops old entries. readIndex
 * and writeIndex catch their own failures, so a broken or missing file becomes a fresh index
 * instead of an exception.
 */
package tv.fenmelio.android.data

import android.content.Context
import android.util.AtomicFile
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.TimeUnit

/**
 * Stores catalog IDs that have already been observed.
 */
internal class NewContentStore(context: Context) {
    data class NewContentIndex(
        val knownIds: MutableSet<String> = mutableSetOf(),
        /**
         * First-seen timestamps keyed by catalog item id.
         */
        val firstSeen: MutableMap<String, Long> = mutableMapOf(),
        var schemaVersion: Int = 1,
    ) {
        fun ensureSchemaV2() {
            schemaVersion = 2
        }
    }

    private val file = AtomicFile(File(context.filesDir, "new-content-index.json"))
    private val json = Gson()
    private val mutex = Mutex()

    suspend fun pruneExpiredEntries(): Set<String> = withContext(Dispatchers.IO) {
        mutex.withLock {
            currentCoroutineContext().ensureActive()
            val index = readIndex()
            val now = System.currentTimeMillis()
            var changed = false
            val iterator = index.firstSeen.iterator()
            while (iterator.hasNext()) {
                // An entry exactly 24 hours old is removed, because the comparison is >=.
                if (now - iterator.next().value >= MAX_AGE) {
                    iterator.remove()
                    changed = true
                }
            }
            if (changed) writeIndex(index)
            // Returns every id still marked new, whether or not a write happened.
            index.firstSeen.keys.toSet()
        }
    }

    suspend fun updateNewContentIndex(incomingItems: List<CatalogItem>): Set<String> = withContext(Dispatchers.IO) {
        mutex.withLock {
            val now = System.currentTimeMillis()
            val incomingVodIds = HashSet<String>()
            val incomingTimestamps = ArrayList<Pair<String, Long>>()

            // Checks for cancellation only at indexes 0, 128, 256 and so on, so long catalogs stay
            // cancellable without a check on every item.
            incomingItems.forEachIndexed { index, item ->
                if ((index and 127) == 0) currentCoroutineContext().ensureActive()
                if (item.type != "movie" && item.type != "series") return@forEachIndexed
                incomingVodIds.add(item.id)
                // An item without a parseable addedAt still counts as known, but it adds no
                // catalog timestamp.
                val parsed = parseIsoTimestamp(item.addedAt) ?: return@forEachIndexed
                val age = now - parsed
                // Keeps only timestamps from the last 24 hours that are not in the future. An
                // addedAt one hour ahead gives a negative age and is skipped.
                if (age in 0..<MAX_AGE) incomingTimestamps.add(item.id to parsed)
            }

            val index = readIndex()
            var changed = false
            // An index below schema version 2 loses its first-seen times before ensureSchemaV2
            // runs, and the changed flag forces a rewrite.
            if (index.schemaVersion < 2) {
                index.firstSeen.clear()
                index.ensureSchemaV2()
                changed = true
            }
            if (index.knownIds.isEmpty()) {
                // First run: remember everything without marking it as new
                changed = index.knownIds.addAll(incomingVodIds) || changed
            } else {
                incomingVodIds.forEachIndexed { position, id ->
                    if ((position and 255) == 0) currentCoroutineContext().ensureActive()
                    // add returns true only for an id not already known, so only such ids get the
                    // current time as their first-seen time.
                    if (index.knownIds.add(id)) {
                        index.firstSeen[id] = now
                        changed = true
                    }
                }
            }
            // A catalog addedAt overrides the first-seen time, even one just set to now. The
            // changed flag flips only when the stored value differs.
            for ((id, seenAt) in incomingTimestamps) {
                val previous = index.firstSeen.put(id, seenAt)
                if (previous != seenAt) changed = true
            }
            var pruned = false
            val iterator = index.firstSeen.iterator()
            while (iterator.hasNext()) {
                if (now - iterator.next().value >= MAX_AGE) {
                    iterator.remove()
                    pruned = true
                }
            }
            val trimmed = trimIndex(index, incomingVodIds)
            if (trimmed || pruned || changed) writeIndex(index)
            // Reports only new ids that appear in this catalog, in firstSeen iteration order.
            // Other new ids stay stored but are not returned.
            index.firstSeen.keys.filterTo(LinkedHashSet()) { it in incomingVodIds }
        }
    }

    /**
     * Any exception while opening or parsing, including a missing file, yields a fresh
     * NewContentIndex.
     */
    fun readIndex(): NewContentIndex = runCatching {
        file.openRead().bufferedReader().use { reader ->
            json.fromJson(reader, NewContentIndex::class.java).also { index ->
                // Touch every entry so malformed content fails here and falls back to a fresh index
                for (id in index.knownIds) {
                    id.javaClass
                }
                for ((id, seenAt) in index.firstSeen) {
                    seenAt.toLong()
                    id.javaClass
                }
            }
        }
    }.getOrNull() ?: NewContentIndex()

    /**
     * Errors are never passed to the caller. If a write fails partway, the previous file stays in
     * place.
     */
    fun writeIndex(index: NewContentIndex) {
        var output: FileOutputStream? = null
        runCatching {
            output = file.startWrite()
            val stream = checkNotNull(output)
            val writer = OutputStreamWriter(stream, Charsets.UTF_8).buffered()
            json.toJson(index, NewContentIndex::class.java, writer)
            writer.flush()
            file.finishWrite(stream)
        }.onFailure {
            // failWrite runs only if startWrite returned a stream, and it discards the partial
            // write.
            output?.let { stream -> runCatching { file.failWrite(stream) } }
        }
    }

    // Caps the known ids, keeping all incoming ids first and then as many older ones as fit.
    fun trimIndex(index: NewContentIndex, nextVodIds: HashSet<String>): Boolean {
        // The cap is never below the incoming count, so every current catalog id survives. For
        // example, 60,000 incoming ids raise the limit to 60,000 and leave no room for older ids.
        val trimLimit = maxOf(MAX_VOD_ORDER_SIZE, nextVodIds.size)
        var changed = false
        if (index.knownIds.size > trimLimit) {
            val retained = HashSet<String>(trimLimit).apply { addAll(nextVodIds) }
            // With the 50,000 limit and 30,000 incoming ids, up to 20,000 older ids are kept,
            // taken in knownIds iteration order.
            val remaining = maxOf(trimLimit - retained.size, 0)
            val legacyKeepers = index.knownIds.asSequence()
                .filterNot(retained::contains)
                .take(remaining)
            retained.addAll(legacyKeepers)
            changed = index.knownIds.retainAll(retained)
        }
        return changed
    }

    private companion object {
        /**
         * 24 hours is 86,400,000 milliseconds.
         */
        val MAX_AGE = TimeUnit.HOURS.toMillis(24)
        const val MAX_VOD_ORDER_SIZE = 50_000
    }
}
