/*
 * Holds shared instances in static delegate fields, each built from its own provider object.
 * getHttpClient reads the HTTP client from its delegate on every call and casts it.
 */
package tv.fenmelio.android.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public abstract class ServiceLocator {
    public static final Lazy lazyValue27 = LazyKt.lazy(Dispatcher::new);

    public static final Lazy lazyValue28 = LazyKt.lazy(ConnectionPool::new);

    public static final Lazy lazyValue29 = LazyKt.lazy(Dispatcher::new);

    public static final Lazy httpClient$delegate = LazyKt.lazy(new ClientProvider(0));

    public static final Lazy bannerRepository$delegate = LazyKt.lazy(new ClientProvider(1));

    public static OkHttpClient getHttpClient() {
        return (OkHttpClient) httpClient$delegate.getValue();
    }

    public static Dispatcher getDispatcher() {
        return (Dispatcher) lazyValue27.getValue();
    }

    public static ConnectionPool getConnectionPool() {
        return (ConnectionPool) lazyValue28.getValue();
    }

    public static Dispatcher getHealthDispatcher() {
        return (Dispatcher) lazyValue29.getValue();
    }
}
