/*
 * A replacement server for the activation (licence) service. It ALWAYS refuses: it knows no code
 * and no device.
 *
 * API:
 *   ActivationServer server = ActivationServer.start();  // binds 127.0.0.1 on a free port
 *   server.baseUrl();                                     // "http://127.0.0.1:<port>"
 *   System.setProperty("fenmelio.activation.url", server.baseUrl());  // points the app at it
 *   server.close();
 *
 * POST /api/activate (form: device_id, code[, playlist_url]): 200 {"status":0,"message":...};
 *   a missing device_id or code gives 400.
 * POST /api/activity (form: device_id, code): 403 {"status":0,"message":"Device is not activated"}.
 * Anything else: 404.
 */
package tv.fenmelio.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ActivationServer implements AutoCloseable {
    private final HttpServer server;

    private ActivationServer(HttpServer server) {
        this.server = server;
    }

    public static ActivationServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ActivationServer::handle);
        http.start();
        return new ActivationServer(http);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            boolean known = path.equals("/api/activate") || path.equals("/api/activity");
            if (!known || !exchange.getRequestMethod().equals("POST")) {
                send(exchange, 404, "Not found");
                return;
            }
            Map<String, String> form = JsonStubServer.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (isBlank(form.get("device_id")) || isBlank(form.get("code"))) {
                send(exchange, 400, "Device id and code are required");
            } else if (path.equals("/api/activate")) {
                send(exchange, 200, "This activation code is not valid");
            } else {
                send(exchange, 403, "Device is not activated");
            }
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    private static void send(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", message);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
