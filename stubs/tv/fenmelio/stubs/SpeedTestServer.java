/*
 * A replacement server for the speed-test host (patch/SpeedMeasure146), under /speedtest/v1:
 * GET ping answers 204, GET down?bytes=N sends N bytes, POST up?bytes=N reads the body and
 * acknowledges the count it received in X-Speed-Bytes-Received. Sizes are capped at 8 MiB.
 */
package tv.fenmelio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;

public final class SpeedTestServer implements AutoCloseable {
    private static final int MAX_BYTES = 8 * 1024 * 1024;
    private final HttpServer server;

    public SpeedTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/speedtest/v1/", this::handle);
        server.start();
    }

    /** The address for the fenmelio.speedtest.url setting. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/speedtest/v1";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/speedtest/v1/".length());
        String method = exchange.getRequestMethod();
        int bytes = requestedBytes(exchange.getRequestURI().getRawQuery());
        if (action.equals("ping") && method.equals("GET")) {
            exchange.sendResponseHeaders(204, -1);
        } else if (action.equals("down") && method.equals("GET") && bytes > 0) {
            exchange.sendResponseHeaders(200, bytes);
            byte[] chunk = new byte[32 * 1024];
            new Random().nextBytes(chunk);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int sent = 0; sent < bytes; sent += chunk.length) {
                    out.write(chunk, 0, Math.min(chunk.length, bytes - sent));
                }
            }
        } else if (action.equals("up") && method.equals("POST") && bytes > 0) {
            long received = 0;
            byte[] buffer = new byte[32 * 1024];
            try (InputStream in = exchange.getRequestBody()) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    received += n;
                }
            }
            exchange.getResponseHeaders().set("X-Speed-Bytes-Received", Long.toString(received));
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(action.equals("down") || action.equals("up") ? 400 : 404, -1);
        }
        exchange.close();
    }

    /** The bytes parameter, or 0 when it is absent or not a size from 1 to 8 MiB. */
    private static int requestedBytes(String query) {
        try {
            int value = Integer.parseInt(JsonStubServer.query(query).getOrDefault("bytes", "0"));
            return value > 0 && value <= MAX_BYTES ? value : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
