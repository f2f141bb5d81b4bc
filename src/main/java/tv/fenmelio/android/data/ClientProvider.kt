/*
 * Builds one dependency chosen by kind. Kind 0 is a new OkHttpClient on the ServiceLocator
 * dispatcher and connection pool, with 15s/30s timeouts, connection retry and a
 * UserAgentInterceptor. Kinds 1 and 2 copy the shared client, one onto the health dispatcher and
 * one with 20s/45s timeouts. Kind 3 is a main-looper Handler, and any other kind throws
 * IllegalStateException. The result is typed Any, so callers must cast it.
 */
package tv.fenmelio.android.data

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal class ClientProvider(
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> OkHttpClient.Builder().apply {
            dispatcher(ServiceLocator.getDispatcher())
            connectionPool(ServiceLocator.getConnectionPool())
            connectTimeout(15L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            interceptors().add(UserAgentInterceptor())
        }.let { builder -> builder.build() }
        1 -> ServiceLocator.getHttpClient().newBuilder().apply {
            dispatcher(ServiceLocator.getHealthDispatcher())
        }.let { builder -> builder.build() }
        2 -> ServiceLocator.getHttpClient().newBuilder().apply {
            connectTimeout(20L, TimeUnit.SECONDS)
            readTimeout(45L, TimeUnit.SECONDS)
        }.let { builder -> builder.build() }
        3 -> Handler(Looper.getMainLooper())
        else -> error("CompositionLocal LocalLifecycleOwner not present")
    }
}
