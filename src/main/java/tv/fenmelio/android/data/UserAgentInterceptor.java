/*
 * Rebuilds each outgoing request with a fixed browser User-Agent and passes it on down the chain.
 */
package tv.fenmelio.android.data;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a browser-like {@code User-Agent} header to every outbound request.
 */
public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // The value is a mobile Chrome-on-Android string, so servers see a browser agent.
        requestBuilder.header(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 12; AnyTV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"
        );
        return chain.proceed(requestBuilder.build());
    }
}
