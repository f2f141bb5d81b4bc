/*
 * Rebuilds each outgoing request with a fixed browser User-Agent and passes it on down the chain.
 */
package tv.fenmelio.android.data;

/**
 * Adds a browser-like {@code User-Agent} header to every outbound request.
 */
public final class UserAgentInterceptor implements J4.t_2 {
    @Override
    public final J4.F_2 a(O4.f_2 chain) {
        E1.b_2 requestBuilder = chain.e.a();
        // The value is a mobile Chrome-on-Android string, so servers see a browser agent.
        requestBuilder.x(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 12; AnyTV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"
        );
        return chain.b(requestBuilder.i());
    }
}
