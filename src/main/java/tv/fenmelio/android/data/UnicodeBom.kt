/*
 * Pairs a charset with the length of the byte-order mark that identified it, compared by value.
 */
package tv.fenmelio.android.data

import java.nio.charset.Charset

internal class UnicodeBom(val byteCount: Int, val charset: Charset) {
    override fun toString(): String = "UnicodeBom(charset=$charset, byteCount=$byteCount)"

    /**
     * Equal only when both charset and byte count match, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnicodeBom) return false
        if (charset != other.charset) return false
        return byteCount == other.byteCount
    }

    override fun hashCode(): Int = charset.hashCode() * 31 + byteCount
}
