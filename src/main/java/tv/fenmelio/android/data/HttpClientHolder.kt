package tv.fenmelio.android.data

import java.util.concurrent.TimeUnit

internal object HttpClientHolder {
    val httpClient: J4.y_2 = ServiceLocator.getHttpClient().a().apply {
        a(20L, TimeUnit.SECONDS)
        b(20L, TimeUnit.SECONDS)
    }.let { J4.y_2(it) }

    fun xorDecode(encoded: String): String {
        val key = "".toCharArray()
        return encoded.toCharArray().mapIndexed { index, ch ->
            ch.code.xor(key[index % key.size].code).toChar()
        }.joinToString("")
    }
}
