/*
 * Holds shared instances in static delegate fields, each built from its own provider object.
 * getHttpClient reads the HTTP client from its delegate on every call and casts it.
 */
package tv.fenmelio.android.data;

public abstract class ServiceLocator {
    public static final kotlin.Lazy lazyValue27 = kotlin.LazyKt.lazy(okhttp3.Dispatcher::new);

    public static final kotlin.Lazy lazyValue28 = kotlin.LazyKt.lazy(okhttp3.ConnectionPool::new);

    public static final kotlin.Lazy lazyValue29 = kotlin.LazyKt.lazy(okhttp3.Dispatcher::new);

    public static final kotlin.Lazy httpClient$delegate = kotlin.LazyKt.lazy(new ClientProvider(0));

    public static final kotlin.Lazy bannerRepository$delegate = kotlin.LazyKt.lazy(new ClientProvider(1));

    public static okhttp3.OkHttpClient getHttpClient() {
        return (okhttp3.OkHttpClient) httpClient$delegate.getValue();
    }

    public static okhttp3.Dispatcher getDispatcher() {
        return (okhttp3.Dispatcher) lazyValue27.getValue();
    }

    public static okhttp3.ConnectionPool getConnectionPool() {
        return (okhttp3.ConnectionPool) lazyValue28.getValue();
    }

    public static okhttp3.Dispatcher getHealthDispatcher() {
        return (okhttp3.Dispatcher) lazyValue29.getValue();
    }
}
