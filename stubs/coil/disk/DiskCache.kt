/*
 * A stand-in for Coil's DiskCache: fetched image bytes as files in one directory, one per key,
 * the oldest removed first once they pass the maximum size. The builder's size is a share of the
 * usable space where the directory lies, kept between its minimum and maximum.
 */
package coil.disk

import java.io.File
import java.security.MessageDigest

class DiskCache private constructor(val directory: File, val maxSize: Long) {
    val size: Long
        get() = files().sumOf { it.length() }

    @Synchronized
    internal fun read(key: String): ByteArray? = file(key).takeIf { it.isFile }?.readBytes()

    @Synchronized
    internal fun write(key: String, bytes: ByteArray) {
        directory.mkdirs()
        file(key).writeBytes(bytes)
        val files = files().sortedBy { it.lastModified() }.toMutableList()
        var total = files.sumOf { it.length() }
        while (total > maxSize && files.isNotEmpty()) {
            val oldest = files.removeAt(0)
            total -= oldest.length()
            oldest.delete()
        }
    }

    @Synchronized
    fun clear() {
        files().forEach { it.delete() }
    }

    private fun files() = directory.listFiles()?.filter { it.isFile }.orEmpty()

    private fun file(key: String) = File(
        directory,
        MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) },
    )

    class Builder {
        private var directory: File? = null
        private var maxSizePercent = 0.02
        private var minimumMaxSizeBytes = 10L * 1024 * 1024
        private var maximumMaxSizeBytes = 250L * 1024 * 1024

        fun directory(directory: File) = apply { this.directory = directory }

        fun maxSizePercent(percent: Double) = apply { maxSizePercent = percent }

        fun minimumMaxSizeBytes(size: Long) = apply { minimumMaxSizeBytes = size }

        fun maximumMaxSizeBytes(size: Long) = apply { maximumMaxSizeBytes = size }

        fun build(): DiskCache {
            val directory = checkNotNull(directory) { "directory == null" }
            directory.mkdirs()
            val size = (maxSizePercent * directory.usableSpace).toLong()
            return DiskCache(directory, size.coerceIn(minimumMaxSizeBytes, maximumMaxSizeBytes))
        }
    }
}
