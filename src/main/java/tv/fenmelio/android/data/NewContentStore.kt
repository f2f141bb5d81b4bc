/*
 * Holds the index of catalog ids already seen, their first-seen timestamps, and a schema version
 * that ensureSchemaV2 raises from 1 to 2.
 */
package tv.fenmelio.android.data

/**
 * Stores catalog IDs that have already been observed.
 */
internal class NewContentStore {
    private data class NewContentIndex(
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
}
