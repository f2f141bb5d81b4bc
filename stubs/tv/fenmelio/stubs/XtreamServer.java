/*
 * A replacement server for an Xtream-style IPTV panel, serving a small data set of its own.
 *
 * API:
 *   XtreamServer server = XtreamServer.start();   // binds 127.0.0.1 on a free port
 *   server.port(); server.baseUrl();              // "http://127.0.0.1:<port>", the account host
 *   XtreamServer.USERNAME / XtreamServer.PASSWORD // the one account it knows
 *   server.seriesCategories, seriesList, episodes  // the series data set, rows as the defaults below
 *   server.close();                               // stops it
 *
 * GET /player_api.php?username=&password=[&action=...]:
 *   no action: {"user_info":{auth:1,...},"server_info":{...}}; wrong credentials give
 *   {"user_info":{"auth":0}}.
 *   get_live_categories, get_vod_categories, get_series_categories: [{category_id, category_name}]
 *   get_live_streams, get_vod_streams, get_series (optional &category_id=): the lists.
 *   get_series_info&series_id=: {"info":{...},"episodes":{"<season>":[...]}}; unknown id 404.
 *   With wrong credentials an action gets HTTP 401; an unknown action HTTP 400.
 * GET|HEAD /live/<u>/<p>/<id>.ts|.m3u8, /movie/<u>/<p>/<id>.<ext>, /series/<u>/<p>/<episode id>.<ext>:
 *   a few KB of media (video/mp2t, application/vnd.apple.mpegurl, video/mp4, video/x-matroska), each
 *   declaring an H.264 video and an English AAC audio track (program map, moov, Tracks), the MP4
 *   and Matroska files a duration of 45 minutes (mvhd, Info);
 *   a stream with audio renditions gets an HLS master playlist naming them and its variant
 *   <id>.m3u8?variant=main; an HLS movie (90 minutes) has its segment at <id>.ts;
 *   wrong credentials 401, unknown id or extension 404.
 */
package tv.fenmelio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Serves a small fixed IPTV catalogue over loopback on a free port, for one account, until close()
 * stops it. Each request passes through handle, which closes the exchange afterwards.
 * /player_api.php goes to the JSON API, which checks the username and password from the query
 * before any action. Every other path goes to media, which checks the URL-decoded credentials in
 * the path and then builds the body in memory for each request: HLS playlists, transport stream
 * tables, or Matroska and MP4 headers followed by filler bytes derived from the stream id. The
 * series data comes from the public seriesCategories, seriesList and episodes fields, so a test
 * that replaces them changes later responses.
 */
public final class XtreamServer implements AutoCloseable {
    public static final String USERNAME = "viewer";
    public static final String PASSWORD = "pass word";

    private static final String[][] LIVE_CATEGORIES = {{"1", "News"}, {"2", "Sports"}};
    private static final String[][] VOD_CATEGORIES = {{"10", "Action"}, {"11", "Drama"}};
    private static final String[][] SERIES_CATEGORIES = {{"20", "Comedy"}};
    /** stream_id, name, category_id */
    private static final String[][] LIVE = {{"101", "News One", "1"}, {"102", "Sports One", "2"}, {"103", "News Two", "1"}};
    /** stream_id, then the audio renditions (language:name) of its HLS stream */
    private static final String[][] AUDIO = {{"101", "en:English", "ar:Arabic"}, {"202", "en:English", "ku:Kurdish"}};
    /** stream_id, name, category_id, container_extension, added (epoch seconds), rating */
    private static final String[][] VOD = {
        {"201", "Big Chase", "10", "mkv", "1700000000", "7.1"},
        {"202", "Quiet Days", "11", "m3u8", "1710000000", "6.4"},
    };
    /** series_id, name, category_id, releaseDate, youtube_trailer */
    private static final String[][] SERIES = {{"301", "Office Hours", "20", "2019-04-02", "abc123"}, {"302", "Night Shift", "20", "2021-09-10", ""}};
    /** episode id, series_id, season, episode_num, title, container_extension */
    private static final String[][] EPISODES = {
        {"3011", "301", "1", "1", "Pilot", "mp4"},
        {"3012", "301", "1", "2", "Meeting", "mkv"},
        {"3021", "301", "2", "1", "Return", "mp4"},
        {"3111", "302", "1", "1", "", ""},
    };

    /** The series it serves: its own set, or one a test sets before the app loads them. */
    public String[][] seriesCategories = SERIES_CATEGORIES, seriesList = SERIES, episodes = EPISODES;

    private final HttpServer server;

    private XtreamServer(HttpServer server) {
        this.server = server;
    }

    public static XtreamServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        XtreamServer xtream = new XtreamServer(http);
        http.createContext("/", xtream::handle);
        http.start();
        return xtream;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath();
            if (path.equals("/player_api.php")) {
                api(exchange, JsonStubServer.query(exchange.getRequestURI().getRawQuery()));
            } else {
                media(exchange, path.split("/"));
            }
        }
    }

    private void api(HttpExchange exchange, Map<String, String> query) throws IOException {
        boolean valid = USERNAME.equals(query.get("username")) && PASSWORD.equals(query.get("password"));
        String action = query.get("action");
        String category = query.get("category_id");
        if (action == null) {
            JsonObject body = new JsonObject();
            body.add("user_info", valid ? userInfo() : object("auth", 0));
            if (valid) {
                body.add("server_info", object("url", "127.0.0.1", "port", String.valueOf(port()), "server_protocol", "http"));
            }
            send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!valid) {
            send(exchange, 401, "text/plain", "invalid credentials".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonElement body;
        switch (action) {
            case "get_live_categories": body = categories(LIVE_CATEGORIES); break;
            case "get_vod_categories": body = categories(VOD_CATEGORIES); break;
            case "get_series_categories": body = categories(seriesCategories); break;
            case "get_live_streams": body = liveStreams(category); break;
            case "get_vod_streams": body = vodStreams(category); break;
            case "get_series": body = series(category); break;
            case "get_series_info": body = seriesInfo(query.get("series_id")); break;
            default:
                send(exchange, 400, "text/plain", ("unknown action " + action).getBytes(StandardCharsets.UTF_8));
                return;
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "unknown series".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject userInfo() {
        JsonObject info = object("username", USERNAME, "password", PASSWORD, "auth", 1, "status", "Active",
            "exp_date", "4102444800", "is_trial", "0", "max_connections", "1");
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        info.add("allowed_output_formats", formats);
        return info;
    }

    private static JsonArray categories(String[][] rows) {
        JsonArray array = new JsonArray();
        for (String[] row : rows) {
            array.add(object("category_id", row[0], "category_name", row[1], "parent_id", 0));
        }
        return array;
    }

    private static JsonArray liveStreams(String category) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < LIVE.length; i++) {
            String[] row = LIVE[i];
            if (category == null || category.equals(row[2])) {
                array.add(object("num", i + 1, "name", row[1], "stream_type", "live", "stream_id", Integer.parseInt(row[0]),
                    "stream_icon", "", "category_id", row[2]));
            }
        }
        return array;
    }

    private static JsonArray vodStreams(String category) {
        JsonArray array = new JsonArray();
        for (String[] row : VOD) {
            if (category == null || category.equals(row[2])) {
                array.add(object("name", row[1], "stream_type", "movie", "stream_id", Integer.parseInt(row[0]),
                    "stream_icon", "http://127.0.0.1/poster/" + row[0] + ".jpg", "category_id", row[2],
                    "container_extension", row[3], "added", row[4], "rating", row[5]));
            }
        }
        return array;
    }

    private JsonArray series(String category) {
        JsonArray array = new JsonArray();
        for (String[] row : seriesList) {
            if (category == null || category.equals(row[2])) {
                JsonObject entry = seriesFields(row);
                entry.addProperty("series_id", Integer.parseInt(row[0]));
                entry.addProperty("category_id", row[2]);
                entry.addProperty("last_modified", "1720000000");
                array.add(entry);
            }
        }
        return array;
    }

    private static JsonObject seriesFields(String[] row) {
        JsonObject entry = object("name", row[1], "cover", "http://127.0.0.1/cover/" + row[0] + ".jpg",
            "plot", row[1] + " follows a small team.", "cast", "Ann Lee, Bo Park", "genre", "Comedy",
            "releaseDate", row[3], "rating", "8", "youtube_trailer", row[4]);
        JsonArray backdrops = new JsonArray();
        backdrops.add("http://127.0.0.1/backdrop/" + row[0] + ".jpg");
        entry.add("backdrop_path", backdrops);
        return entry;
    }

    private JsonObject seriesInfo(String seriesId) {
        String[] found = null;
        for (String[] row : seriesList) {
            if (row[0].equals(seriesId)) {
                found = row;
            }
        }
        if (found == null) {
            return null;
        }
        JsonObject episodes = new JsonObject();
        for (String[] episode : this.episodes) {
            if (!episode[1].equals(seriesId)) {
                continue;
            }
            if (!episodes.has(episode[2])) {
                episodes.add(episode[2], new JsonArray());
            }
            JsonObject entry = object("id", episode[0], "episode_num", Integer.parseInt(episode[3]), "title", episode[4],
                "container_extension", episode[5], "season", Integer.parseInt(episode[2]));
            entry.add("info", object("movie_image", "http://127.0.0.1/still/" + episode[0] + ".jpg",
                "plot", "Episode " + episode[3] + " of season " + episode[2] + ".", "duration", "00:24:00"));
            episodes.getAsJsonArray(episode[2]).add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("seasons", new JsonArray());
        body.add("info", seriesFields(found));
        body.add("episodes", episodes);
        return body;
    }

    /** parts: "", kind, username, password, "<id>.<ext>" */
    private void media(HttpExchange exchange, String[] parts) throws IOException {
        if (parts.length != 5 || parts[4].indexOf('.') < 0) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!USERNAME.equals(decode(parts[2])) || !PASSWORD.equals(decode(parts[3]))) {
            send(exchange, 401, "text/plain", "invalid credentials".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = parts[4].substring(0, parts[4].lastIndexOf('.'));
        String extension = parts[4].substring(parts[4].lastIndexOf('.') + 1);
        String found = null;
        switch (parts[1]) {
            case "live":
                for (String[] row : LIVE) {
                    if (row[0].equals(id) && (extension.equals("ts") || extension.equals("m3u8"))) found = extension;
                }
                break;
            case "movie":
                for (String[] row : VOD) {
                    if (row[0].equals(id) && (row[3].equals(extension) || row[3].equals("m3u8") && extension.equals("ts"))) found = extension;
                }
                break;
            case "series":
                for (String[] row : episodes) {
                    String container = row[5].isEmpty() ? "mp4" : row[5];
                    if (row[0].equals(id) && container.equals(extension)) found = extension;
                }
                break;
            default:
                break;
        }
        if (found == null) {
            send(exchange, 404, "text/plain", "unknown stream".getBytes(StandardCharsets.UTF_8));
        } else if (found.equals("m3u8") && audio(id) != null && !"main".equals(JsonStubServer.query(exchange.getRequestURI().getRawQuery()).get("variant"))) {
            StringBuilder master = new StringBuilder("#EXTM3U\n");
            for (String rendition : audio(id)) {
                String[] languageAndName = rendition.split(":");
                master.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"").append(languageAndName[0])
                    .append("\",NAME=\"").append(languageAndName[1]).append("\"\n");
            }
            master.append("#EXT-X-STREAM-INF:BANDWIDTH=800000,AUDIO=\"audio\"\n").append(id).append(".m3u8?variant=main\n");
            send(exchange, 200, "application/vnd.apple.mpegurl", master.toString().getBytes(StandardCharsets.UTF_8));
        } else if (found.equals("m3u8")) {
            String seconds = parts[1].equals("movie") ? "5400.0" : "4.0";
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXTINF:" + seconds + ",\n" + id + ".ts\n#EXT-X-ENDLIST\n";
            send(exchange, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
        } else if (found.equals("ts")) {
            // The program association table names program 1's map on PID 0x1000: video on PID 0x100, audio on 0x101.
            byte[] tables = concat(packet(0, section(0, new byte[] {0, 1, (byte) 0xF0, 0x00})), packet(0x1000, section(2, new byte[] {
                (byte) 0xE1, 0x00, (byte) 0xF0, 0x00, 0x1B, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00,
                0x0F, (byte) 0xE1, 0x01, (byte) 0xF0, 0x06, 0x0A, 0x04, 'e', 'n', 'g', 0x00})));
            // Unlike a real stream, the 4136-byte body (22 packets of 188) is the two table
            // packets followed by packets on PID 0x100. Each of these has only a 4-byte header;
            // the rest of the packet is the id's characters repeated, not encoded video or audio.
            send(exchange, 200, "video/mp2t", media(tables, new byte[] {0x47, 0x01, 0x00, 0x10}, 188 * 22, 188, id));
        } else if (found.equals("mkv")) {
            byte[] tracks = element(0x1654AE6B, element(0xAE, element(0xD7, new byte[] {1}), element(0x83, new byte[] {1}), element(0x86, "V_MPEG4/ISO/AVC".getBytes(StandardCharsets.US_ASCII))),
                element(0xAE, element(0xD7, new byte[] {2}), element(0x83, new byte[] {2}), element(0x86, "A_AAC".getBytes(StandardCharsets.US_ASCII)), element(0x22B59C, "eng".getBytes(StandardCharsets.US_ASCII))));
            // The segment's size is left unknown; its cluster takes the rest of the file.
            byte[] info = element(0x1549A966, element(0x2AD7B1, new byte[] {0x0F, 0x42, 0x40}), element(0x4489, ByteBuffer.allocate(4).putFloat(45 * 60_000).array()));
            byte[] header = concat(element(0x1A45DFA3, element(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII))),
                new byte[] {0x18, 0x53, (byte) 0x80, 0x67, 0x01, -1, -1, -1, -1, -1, -1, -1}, info, tracks);
            // Unlike a real file, the body is always 4096 bytes. After the header there is only a
            // Cluster id and an 8-byte size covering the rest of the file. The remainder is the
            // id's characters rather than blocks, so the declared tracks have no frames.
            send(exchange, 200, "video/x-matroska", media(header, Arrays.copyOf(element(0x1F43B675, new byte[4096 - header.length - 12]), 12), 4096, 4096, id));
        } else {
            byte[] ftyp = {0, 0, 0, 0x14, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};
            byte[] mvhd = ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, 45 * 60_000).array();
            byte[] header = concat(ftyp, box("moov", box("mvhd", mvhd), trak("vide", "avc1", "und"), trak("soun", "mp4a", "eng")));
            // Unlike a real file, the body is always 4096 bytes. Each trak's sample table holds
            // only an empty sample entry box, and the mdat box sized to the end of the file
            // contains the id's characters. The tracks name their codecs but carry no samples.
            send(exchange, 200, "video/mp4", media(header, Arrays.copyOf(box("mdat", new byte[4096 - header.length - 8]), 8), 4096, 4096, id));
        }
    }

    /** One TS packet of the PID carrying a table section from its start, stuffed with 0xFF. */
    private static byte[] packet(int pid, byte[] section) {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        byte[] start = {0x47, (byte) (0x40 | pid >> 8), (byte) pid, 0x10, 0};
        System.arraycopy(start, 0, packet, 0, start.length);
        System.arraycopy(section, 0, packet, start.length, section.length);
        return packet;
    }

    /** A PSI section of program (or stream) 1, version 0, with its MPEG-2 CRC. */
    private static byte[] section(int tableId, byte[] body) {
        int length = 5 + body.length + 4;
        byte[] section = concat(new byte[] {(byte) tableId, (byte) (0xB0 | length >> 8), (byte) length, 0, 1, (byte) 0xC1, 0, 0}, body, new byte[4]);
        int crc = -1;
        for (int i = 0; i < section.length - 4; i++) {
            crc ^= (section[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
            }
        }
        ByteBuffer.wrap(section).putInt(section.length - 4, crc);
        return section;
    }

    /** An MP4 track: its media header (language), handler and the first sample entry's type. */
    private static byte[] trak(String handler, String sampleEntry, String language) {
        int packed = (language.charAt(0) - 0x60) << 10 | (language.charAt(1) - 0x60) << 5 | (language.charAt(2) - 0x60);
        byte[] mdhd = ByteBuffer.allocate(24).putInt(12, 1000).putShort(20, (short) packed).array();
        byte[] hdlr = concat(new byte[8], handler.getBytes(StandardCharsets.US_ASCII), new byte[13]);
        byte[] stsd = concat(new byte[] {0, 0, 0, 0, 0, 0, 0, 1}, box(sampleEntry));
        return box("trak", box("mdia", box("mdhd", mdhd), box("hdlr", hdlr), box("minf", box("stbl", box("stsd", stsd)))));
    }

    private static byte[] box(String type, byte[]... content) {
        byte[] body = concat(content);
        return concat(ByteBuffer.allocate(4).putInt(8 + body.length).array(), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    /** A Matroska (EBML) element: its id, its size as an 8-byte number, its content. */
    private static byte[] element(int id, byte[]... content) {
        byte[] body = concat(content);
        byte[] idBytes = Arrays.copyOfRange(ByteBuffer.allocate(4).putInt(id).array(), 4 - (39 - Integer.numberOfLeadingZeros(id)) / 8, 4);
        return concat(idBytes, ByteBuffer.allocate(8).putLong(0x0100000000000000L | body.length).array(), body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private static String[] audio(String id) {
        for (String[] row : AUDIO) {
            if (row[0].equals(id)) return Arrays.copyOfRange(row, 1, row.length);
        }
        return null;
    }

    /** size bytes: the header, then a packet start at every step after it, the rest filled from the id so each stream differs. */
    private static byte[] media(byte[] header, byte[] packetStart, int size, int step, String id) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            int offset = (i - header.length) % step;
            bytes[i] = i < header.length ? header[i] : offset < packetStart.length ? packetStart[offset] : (byte) id.charAt(i % id.length());
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Number) {
                object.addProperty((String) keysAndValues[i], (Number) value);
            } else {
                object.addProperty((String) keysAndValues[i], (String) value);
            }
        }
        return object;
    }
}
