package tv.fenmelio.android.data

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

internal class ClientProvider(
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> J4.x_2().apply {
            a = ServiceLocator.getDispatcher()
            b = ServiceLocator.getConnectionPool()
            a(15L, TimeUnit.SECONDS)
            b(30L, TimeUnit.SECONDS)
            f = true
            c.add(UserAgentInterceptor())
        }.let { builder -> J4.y_2(builder) }
        1 -> ServiceLocator.getHttpClient().a().apply {
            a = ServiceLocator.getHealthDispatcher()
        }.let { builder -> J4.y_2(builder) }
        2 -> ServiceLocator.getHttpClient().a().apply {
            a(20L, TimeUnit.SECONDS)
            b(45L, TimeUnit.SECONDS)
        }.let { builder -> J4.y_2(builder) }
        3 -> Handler(Looper.getMainLooper())
        else -> error("CompositionLocal LocalLifecycleOwner not present")
    }
}
