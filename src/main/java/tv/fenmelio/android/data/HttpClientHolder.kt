/*
 * Holds a single OkHttpClient copied from the shared ServiceLocator client, with 20-second connect
 * and read timeouts, and a decoder that XORs each character against a repeating key.
 */
package tv.fenmelio.android.data

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal object HttpClientHolder {
    val httpClient: OkHttpClient = ServiceLocator.getHttpClient().newBuilder().apply {
        connectTimeout(20L, TimeUnit.SECONDS)
        readTimeout(20L, TimeUnit.SECONDS)
    }.let { it.build() }

    fun xorDecode(encoded: String): String {
        val key = "".toCharArray()
        return encoded.toCharArray().mapIndexed { index, ch ->
            ch.code.xor(key[index % key.size].code).toChar()
        }.joinToString("")
    }
}
