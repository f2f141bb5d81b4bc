/*
 * A replacement server for the app's update server (patch/MandatoryUpdater). It serves the release
 * JSON of the release it announces at /updates/latest.json and each release's package file at
 * /downloads/fenmelio-<versionCode>.apk, from a small data set of releases of its own. Hash and
 * size are computed from the package bytes; the package file is a small zip that no release key
 * signed, so the app's signer check refuses it.
 */
package tv.fenmelio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;
import okio.ByteString;

public final class UpdateServer implements AutoCloseable {
    /** The signing-certificate digest the releases declare: the key the app pins. */
    static final String SIGNER_SHA256 = "bd4d8cdb1de1835f2295e463fe4888be9cc29e1328858aa4493cb59d721bf2e9";

    private record Release(int versionCode, String versionName, boolean mandatory, String notes) {}

    private final Map<Integer, Release> releases = new LinkedHashMap<>();
    private final HttpServer server;
    private volatile Release announced;
    /** Package files served so far. */
    public final AtomicInteger packageRequests = new AtomicInteger();

    public UpdateServer() throws IOException {
        for (Release release : new Release[] {
                new Release(1, "1.0.0", false, "First release."),
                new Release(2, "1.1.0", false, "Faster channel lists."),
                new Release(3, "2.0.0", true, "New player; older versions stop working.")}) {
            releases.put(release.versionCode(), release);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/updates/latest.json", this::latest);
        server.createContext("/downloads/", this::download);
        server.start();
    }

    /** The address for the fenmelio.update.url setting. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/updates/latest.json";
    }

    /** Makes the release with this version code the latest one; any other code announces none. */
    public void announce(int versionCode) {
        announced = releases.get(versionCode);
    }

    private void latest(HttpExchange exchange) throws IOException {
        Release release = announced;
        if (!"GET".equals(exchange.getRequestMethod()) || release == null) {
            send(exchange, release == null ? 404 : 405, new byte[0]);
            return;
        }
        byte[] apk = packageFile(release);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        JsonObject notes = new JsonObject();
        notes.addProperty("en", release.notes());
        JsonObject json = new JsonObject();
        json.addProperty("schemaVersion", 1);
        json.addProperty("packageName", "tv.fenmelio.android");
        json.addProperty("versionCode", release.versionCode());
        json.addProperty("versionName", release.versionName());
        json.addProperty("sha256", ByteString.of(apk).sha256().hex());
        json.addProperty("certificateSha256", SIGNER_SHA256);
        json.addProperty("sizeBytes", apk.length);
        json.addProperty("minSdk", 21);
        json.addProperty("apkUrl", base + "/downloads/fenmelio-" + release.versionCode() + ".apk");
        json.addProperty("mandatory", release.mandatory());
        json.add("releaseNotes", notes);
        send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/downloads/".length());
        Release release = null;
        if (name.matches("fenmelio-[0-9]{1,9}\\.apk")) {
            release = releases.get(Integer.parseInt(name.replaceAll("[^0-9]", "")));
        }
        if (release == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        packageRequests.incrementAndGet();
        send(exchange, 200, packageFile(release));
    }

    /** A zip holding the release's version line, as an unsigned stand-in for its APK. */
    private static byte[] packageFile(Release release) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write((release.versionCode() + " " + release.versionName()).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
