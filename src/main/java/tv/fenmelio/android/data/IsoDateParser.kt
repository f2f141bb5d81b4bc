/*
 * Converts timestamp strings to epoch milliseconds. Numeric input is read as seconds or
 * milliseconds by its size. Any other input has its zone suffix rewritten to ±HHMM and its
 * fraction cut or padded to three digits. It is then parsed strictly by a per-thread
 * SimpleDateFormat, picked by whether a fraction is present.
 */
package tv.fenmelio.android.data

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

// SimpleDateFormat is not thread-safe, so each thread keeps its own pair of parsers.
private val isoFormats = object : ThreadLocal<Array<SimpleDateFormat>>() {
    // Index 0 parses values without a fraction, and index 1 parses values with milliseconds.
    override fun initialValue(): Array<SimpleDateFormat> = arrayOf(
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply { isLenient = false },
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply { isLenient = false },
    )
}

/**
 * Accepts either epoch seconds / milliseconds as a numeric string, or a
 * `yyyy-MM-dd'T'HH:mm:ss(.S)?` style timestamp ending in `Z`, `±HH:MM` or `±HHMM`.
 * Returns epoch milliseconds, or null when the value cannot be parsed.
 */
internal fun parseIsoTimestamp(value: String?): Long? {
    if (value == null) return null
    val trimmed = value.trim()
    if (trimmed.isEmpty()) return null

    // Values below 10,000,000,000 are taken as seconds, so 1700000000 becomes 1700000000000 ms.
    trimmed.toLongOrNull()?.let { epoch ->
        return if (epoch < 10_000_000_000L) epoch * 1000L else epoch
    }

    val formatted = when {
        trimmed.endsWith('Z') -> trimmed.take(trimmed.lastIndexOf('Z')) + "+0000"
        // A colon offset loses its colon, so "+05:30" becomes "+0530".
        trimmed.length >= 6 && (trimmed[trimmed.length - 6] == '+' || trimmed[trimmed.length - 6] == '-')
            && trimmed[trimmed.length - 3] == ':' ->
            trimmed.take(trimmed.length - 6) + trimmed.substring(trimmed.length - 6).let { suffix ->
                suffix.substring(0, 3) + suffix.substring(4)
            }
        trimmed.length >= 5 && (trimmed[trimmed.length - 5] == '+' || trimmed[trimmed.length - 5] == '-') ->
            trimmed
        else -> return null
    }
    val suffix = formatted.substring(formatted.length - 5)
    // Rejects offsets whose last four characters are not all digits.
    if (suffix.drop(1).any { !it.isDigit() }) return null

    val unzoned = formatted.dropLast(5).let { value ->
        val dot = value.lastIndexOf('.')
        if (dot < 0) return@let value
        val fraction = value.substring(dot + 1)
        if (fraction.isEmpty() || !fraction.all { it.isDigit() }) return null
        // A fraction ".5" becomes ".500", and ".123456" becomes ".123".
        value.take(dot + 1) + fraction.take(3).padEnd(3, '0')
    }

    val hasMillis = '.' in unzoned
    val format = checkNotNull(isoFormats.get())[if (hasMillis) 1 else 0]
    val position = ParsePosition(0)
    val date = format.parse("$unzoned$suffix", position)
    // Requiring the parse to reach the end rejects trailing characters that SimpleDateFormat would
    // otherwise ignore.
    if (date == null || position.index != unzoned.length + suffix.length) return null
    return date.time
}
