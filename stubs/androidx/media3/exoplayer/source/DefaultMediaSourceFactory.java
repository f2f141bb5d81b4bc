/*
 * A stand-in for Media3's DefaultMediaSourceFactory. Its media sources load the start of their
 * item through the data source factory: an HLS playlist (#EXTM3U) gives the duration from its
 * segments and is live without an end tag, and its first segment is opened; a master playlist
 * declares its audio renditions (#EXT-X-MEDIA TYPE=AUDIO, labelled by NAME) and plays its first
 * variant. Any other stream must begin as a transport stream, MP4 or Matroska file. The tracks are
 * those the media declares: a transport stream's program map, the track entries of an MP4 (moov)
 * or Matroska file (Tracks) in the first bytes read, the renditions of a master playlist in place
 * of its variant's audio; a codec the stand-in does not know is left out. An MP4 or Matroska file
 * gives the duration its header declares. The side-loaded SRT or WebVTT subtitles of the item are
 * read into timed cues. The live offsets and speeds are taken and not used: the stand-in has no
 * live edge to hold.
 */
package androidx.media3.exoplayer.source;

import android.content.Context;
import android.net.Uri;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DefaultMediaSourceFactory {
    private final DefaultExtractorsFactory extractorsFactory;
    private DataSource.Factory dataSourceFactory;
    private int retryCount;

    public DefaultMediaSourceFactory(Context context, DefaultExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }

    public DefaultMediaSourceFactory setDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
        return this;
    }

    public DefaultMediaSourceFactory setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy policy) {
        retryCount = policy.minimumLoadableRetryCount;
        return this;
    }

    public DefaultMediaSourceFactory setLiveTargetOffsetMs(long offsetMs) {
        return this;
    }

    public DefaultMediaSourceFactory setLiveMinOffsetMs(long offsetMs) {
        return this;
    }

    public DefaultMediaSourceFactory setLiveMaxOffsetMs(long offsetMs) {
        return this;
    }

    public DefaultMediaSourceFactory setLiveMinSpeed(float speed) {
        return this;
    }

    public DefaultMediaSourceFactory setLiveMaxSpeed(float speed) {
        return this;
    }

    public MediaSource createMediaSource(MediaItem mediaItem) {
        return new Source(mediaItem, dataSourceFactory, extractorsFactory.constantBitrateSeekingEnabled, retryCount);
    }

    public static final class Source implements MediaSource {
        private static final int PROBE_BYTES = 1 << 16;
        /** The codecs known by transport stream stream_type, MP4 sample entry and Matroska CodecID. */
        private static final Map<Object, String> MIME_TYPES = Map.ofEntries(
            Map.entry(0x02, "video/mpeg2"), Map.entry(0x1B, "video/avc"), Map.entry(0x24, "video/hevc"), Map.entry(0x03, "audio/mpeg"),
            Map.entry(0x04, "audio/mpeg"), Map.entry(0x0F, "audio/mp4a-latm"), Map.entry(0x81, "audio/ac3"), Map.entry(0x87, "audio/eac3"),
            Map.entry("avc1", "video/avc"), Map.entry("avc3", "video/avc"), Map.entry("hvc1", "video/hevc"), Map.entry("hev1", "video/hevc"),
            Map.entry("mp4a", "audio/mp4a-latm"), Map.entry("ac-3", "audio/ac3"), Map.entry("ec-3", "audio/eac3"),
            Map.entry("V_MPEG4/ISO/AVC", "video/avc"), Map.entry("V_MPEGH/ISO/HEVC", "video/hevc"), Map.entry("A_AAC", "audio/mp4a-latm"),
            Map.entry("A_AC3", "audio/ac3"), Map.entry("A_EAC3", "audio/eac3"), Map.entry("A_MPEG/L3", "audio/mpeg"));
        private final MediaItem mediaItem;
        private final DataSource.Factory dataSourceFactory;
        private final boolean constantBitrateSeeking;
        private final int retryCount;

        Source(MediaItem mediaItem, DataSource.Factory dataSourceFactory, boolean constantBitrateSeeking, int retryCount) {
            this.mediaItem = mediaItem;
            this.dataSourceFactory = dataSourceFactory;
            this.constantBitrateSeeking = constantBitrateSeeking;
            this.retryCount = retryCount;
        }

        @Override
        public MediaItem getMediaItem() {
            return mediaItem;
        }

        /** What loading found: the duration (C.TIME_UNSET when unknown) and whether it is live or seekable. */
        public static final class Loaded {
            public final long durationMs;
            public final boolean live;
            public final boolean seekable;
            /** The tracks the media declares, one format each. */
            public final List<Format> tracks;
            /** The cues of each of the item's subtitle configurations, in their order. */
            public final List<List<TimedCue>> subtitles = new ArrayList<>();

            Loaded(long durationMs, boolean live, boolean seekable, List<Format> tracks) {
                this.durationMs = durationMs;
                this.live = live;
                this.seekable = seekable;
                this.tracks = tracks;
            }
        }

        /** A subtitle cue and the time it shows, from startMs until before endMs. */
        public static final class TimedCue {
            public final long startMs;
            public final long endMs;
            public final String text;

            TimedCue(long startMs, long endMs, String text) {
                this.startMs = startMs;
                this.endMs = endMs;
                this.text = text;
            }
        }

        /** Runs on a loading thread: blocks on the network. */
        public Loaded load() throws PlaybackException {
            Loaded loaded = loadMedia();
            for (MediaItem.SubtitleConfiguration subtitle : mediaItem.localConfiguration.subtitleConfigurations) {
                loaded.subtitles.add(cues(subtitle.uri));
            }
            return loaded;
        }

        private Loaded loadMedia() throws PlaybackException {
            Uri uri = mediaItem.localConfiguration.uri;
            long[] length = {C.LENGTH_UNSET};
            byte[] head = read(uri, length, PROBE_BYTES);
            String text = new String(head, StandardCharsets.UTF_8);
            if (!text.startsWith("#EXTM3U")) {
                long[] duration = {C.TIME_UNSET};
                List<Format> declared = tracks(head, duration);
                boolean seekable = length[0] != C.LENGTH_UNSET && (head[0] != 0x47 || constantBitrateSeeking);
                return new Loaded(duration[0], false, seekable, declared);
            }
            List<Format> tracks = new ArrayList<>();
            double seconds = 0;
            String firstSegment = null;
            try {
                for (String line : text.split("\n")) {
                    line = line.trim();
                    if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) {
                        tracks.add(new Format.Builder().setId(attribute(line, "GROUP-ID") + ":" + attribute(line, "NAME"))
                            .setLabel(attribute(line, "NAME")).setLanguage(attribute(line, "LANGUAGE"))
                            .setSampleMimeType("audio/mp4a-latm").build());
                    } else if (line.startsWith("#EXTINF:")) {
                        seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                    } else if (firstSegment == null && !line.isEmpty() && !line.startsWith("#")) {
                        firstSegment = line;
                    }
                }
            } catch (NumberFormatException malformed) {
                firstSegment = null;
            }
            if (firstSegment == null) {
                throw new PlaybackException("Playlist without segments", null, PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED);
            }
            Uri next = Uri.parse(URI.create(uri.toString()).resolve(firstSegment).toString());
            boolean renditions = !tracks.isEmpty();
            boolean master = text.contains("#EXT-X-STREAM-INF");
            Loaded inner = master
                ? new Source(MediaItem.fromUri(next.toString()), dataSourceFactory, constantBitrateSeeking, retryCount).loadMedia()
                : new Loaded(C.TIME_UNSET, false, false, tracks(read(next, length, PROBE_BYTES), new long[1]));
            for (Format format : inner.tracks) {
                if (!renditions || !format.sampleMimeType.startsWith("audio/")) {
                    tracks.add(format);
                }
            }
            if (master) {
                return new Loaded(inner.durationMs, inner.live, inner.seekable, tracks);
            }
            boolean ended = text.contains("#EXT-X-ENDLIST");
            return new Loaded(ended ? Math.round(seconds * 1000) : C.TIME_UNSET, !ended, ended, tracks);
        }

        private static String attribute(String line, String name) {
            Matcher value = Pattern.compile(name + "=\"([^\"]*)\"").matcher(line);
            return value.find() ? value.group(1) : null;
        }

        /** The first limit bytes of the URI, retried retryCount times unless the server answered with an HTTP status. */
        private byte[] read(Uri uri, long[] length, int limit) throws PlaybackException {
            for (int attempt = 0; ; attempt++) {
                DataSource source = dataSourceFactory.createDataSource();
                try {
                    length[0] = source.open(new DataSpec(uri));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while (out.size() < limit && (read = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                        out.write(buffer, 0, read);
                    }
                    return out.toByteArray();
                } catch (IOException failure) {
                    if (attempt >= retryCount || failure instanceof HttpDataSource.InvalidResponseCodeException) {
                        throw error(failure);
                    }
                    try {
                        Thread.sleep(Math.min(1000L * (attempt + 1), 5000L));
                    } catch (InterruptedException interrupted) {
                        throw error(failure);
                    }
                } finally {
                    try {
                        source.close();
                    } catch (IOException ignored) {
                        // The read's own outcome stands.
                    }
                }
            }
        }

        private static PlaybackException error(IOException failure) {
            int code = failure instanceof HttpDataSource.InvalidResponseCodeException ? PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
                : failure instanceof SocketTimeoutException ? PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
                : failure instanceof ConnectException || failure instanceof UnknownHostException
                    ? PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
                    : PlaybackException.ERROR_CODE_IO_UNSPECIFIED;
            return new PlaybackException("Source error", failure, code);
        }

        /**
         * The tracks a transport stream, MP4 or Matroska file declares in head; anything else is not
         * playable. duration[0] takes the duration in ms that an MP4 (mvhd) or Matroska file (Info) declares.
         */
        private static List<Format> tracks(byte[] head, long[] duration) throws PlaybackException {
            List<Format> tracks = new ArrayList<>();
            ByteBuffer data = ByteBuffer.wrap(head);
            boolean transportStream = head.length > 0 && head[0] == 0x47 && (head.length <= 188 || head[188] == 0x47);
            boolean mp4 = head.length >= 8 && new String(head, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp");
            if (!transportStream && !mp4 && (head.length < 4 || data.getInt(0) != 0x1A45DFA3)) {
                throw new PlaybackException("No known container", null, PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED);
            }
            double[] info = {1_000_000, -1};
            try {
                if (transportStream) {
                    transportStream(data, tracks);
                } else if (mp4) {
                    mp4Boxes(data, head.length, tracks, new String[3], duration);
                } else {
                    matroska(data, head.length, tracks, new Object[3], info);
                }
            } catch (IndexOutOfBoundsException | BufferUnderflowException | IllegalArgumentException cut) {
                // A header cut off by the end of the bytes read declares the tracks found before it.
            }
            if (info[1] >= 0) {
                duration[0] = Math.round(info[1] * info[0] / 1_000_000);
            }
            return tracks;
        }

        /** The cues of a side-loaded SRT or WebVTT file: a timing line "start --> end", then its text lines. */
        private List<TimedCue> cues(Uri uri) {
            List<TimedCue> cues = new ArrayList<>();
            String[] lines;
            try {
                lines = new String(read(uri, new long[1], Integer.MAX_VALUE), StandardCharsets.UTF_8).split("\\r?\\n");
            } catch (PlaybackException unreadable) {
                // As with a subtitle whose load error ends its stream: the media plays without cues.
                return cues;
            }
            for (int index = 0; index < lines.length; index++) {
                String[] times = lines[index].split("-->");
                if (times.length != 2) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                while (index + 1 < lines.length && !lines[index + 1].isBlank()) {
                    text.append(text.length() == 0 ? "" : "\n").append(lines[++index].replaceAll("<[^>]*>", "").trim());
                }
                try {
                    cues.add(new TimedCue(time(times[0]), time(times[1].trim().split("\\s+")[0]), text.toString()));
                } catch (NumberFormatException malformed) {
                    // A cue without readable times is left out.
                }
            }
            return cues;
        }

        /** "hh:mm:ss,mmm" (SRT) or "[hh:]mm:ss.mmm" (WebVTT) in milliseconds. */
        private static long time(String value) {
            double seconds = 0;
            for (String part : value.trim().replace(',', '.').split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return Math.round(seconds * 1000);
        }

        /** Adds the track of a codec that MIME_TYPES knows. */
        private static void add(List<Format> tracks, Object codec, String id, String language) {
            String mimeType = MIME_TYPES.get(codec);
            if (mimeType != null) {
                tracks.add(new Format.Builder().setId(id).setLanguage(language).setSampleMimeType(mimeType).build());
            }
        }

        /** The elementary streams of the program maps that the program association table names. */
        private static void transportStream(ByteBuffer data, List<Format> tracks) {
            Set<Integer> programMaps = new HashSet<>();
            for (int packet = 0; packet + 188 <= data.limit(); packet += 188) {
                int pid = data.getShort(packet + 1) & 0x1FFF;
                int adaptation = (data.get(packet + 3) >> 4) & 3;
                int payload = packet + 4 + (adaptation == 3 ? 1 + (data.get(packet + 4) & 0xFF) : 0);
                if ((data.get(packet + 1) & 0x40) == 0 || adaptation < 1 || adaptation == 2 || payload >= packet + 188) {
                    continue;
                }
                int section = payload + 1 + (data.get(payload) & 0xFF);
                int end = Math.min(section + 3 + (data.getShort(section + 1) & 0xFFF) - 4, packet + 188);
                if (pid == 0 && data.get(section) == 0) {
                    for (int entry = section + 8; entry + 4 <= end; entry += 4) {
                        if (data.getShort(entry) != 0) {
                            programMaps.add(data.getShort(entry + 2) & 0x1FFF);
                        }
                    }
                } else if (programMaps.remove(pid) && data.get(section) == 2) {
                    for (int entry = section + 12 + (data.getShort(section + 10) & 0xFFF); entry + 5 <= end; ) {
                        String language = null;
                        int descriptors = entry + 5 + (data.getShort(entry + 3) & 0xFFF);
                        for (int descriptor = entry + 5; descriptor + 2 <= descriptors; descriptor += 2 + (data.get(descriptor + 1) & 0xFF)) {
                            if (data.get(descriptor) == 0x0A) {
                                language = new String(data.array(), descriptor + 2, 3, StandardCharsets.ISO_8859_1);
                            }
                        }
                        add(tracks, data.get(entry) & 0xFF, String.valueOf(data.getShort(entry + 1) & 0x1FFF), language);
                        entry = descriptors;
                    }
                }
            }
        }

        /** Walks the boxes from data's position to end; track holds a trak's handler, codec and language, duration the movie's in ms. */
        private static void mp4Boxes(ByteBuffer data, int end, List<Format> tracks, String[] track, long[] duration) {
            while (data.position() + 8 <= end) {
                int start = data.position();
                int size = data.getInt();
                String type = new String(data.array(), start + 4, 4, StandardCharsets.ISO_8859_1);
                int boxEnd = size < 8 ? end : Math.min(start + size, end);
                data.position(start + 8);
                if (type.equals("trak")) {
                    String[] found = new String[3];
                    mp4Boxes(data, boxEnd, tracks, found, duration);
                    if ("vide".equals(found[0]) || "soun".equals(found[0])) {
                        add(tracks, found[1], String.valueOf(tracks.size() + 1), "und".equals(found[2]) ? null : found[2]);
                    }
                } else if (type.equals("moov") || type.equals("mdia") || type.equals("minf") || type.equals("stbl")) {
                    mp4Boxes(data, boxEnd, tracks, track, duration);
                } else if (type.equals("mvhd") && start + 40 <= boxEnd) {
                    boolean wide = data.get(start + 8) == 1;
                    long scale = data.getInt(start + (wide ? 28 : 20)) & 0xFFFFFFFFL;
                    long units = wide ? data.getLong(start + 32) : data.getInt(start + 24) & 0xFFFFFFFFL;
                    duration[0] = scale == 0 ? C.TIME_UNSET : units * 1000 / scale;
                } else if (type.equals("hdlr") && start + 20 <= boxEnd) {
                    track[0] = new String(data.array(), start + 16, 4, StandardCharsets.ISO_8859_1);
                } else if (type.equals("stsd") && start + 24 <= boxEnd) {
                    track[1] = new String(data.array(), start + 20, 4, StandardCharsets.ISO_8859_1);
                } else if (type.equals("mdhd") && start + 30 <= boxEnd) {
                    int packed = data.getShort(start + (data.get(start + 8) == 1 ? 40 : 28));
                    track[2] = new String(new char[] {(char) (0x60 + (packed >> 10 & 31)), (char) (0x60 + (packed >> 5 & 31)), (char) (0x60 + (packed & 31))});
                }
                data.position(boxEnd);
            }
        }

        /**
         * Walks the EBML elements from data's position to end; entry holds a TrackEntry's type, codec and
         * language, info the segment's timestamp scale (ns) and duration (in that scale, -1 unknown).
         */
        private static void matroska(ByteBuffer data, int end, List<Format> tracks, Object[] entry, double[] info) {
            while (data.position() < end) {
                long id = vint(data, false);
                long size = vint(data, true);
                int start = data.position();
                int elementEnd = size < 0 || start + size > end ? end : (int) (start + size);
                if (id == 0xAE) {
                    Object[] found = new Object[3];
                    matroska(data, elementEnd, tracks, found, info);
                    if (Long.valueOf(1).equals(found[0]) || Long.valueOf(2).equals(found[0])) {
                        add(tracks, found[1], String.valueOf(tracks.size() + 1), (String) found[2]);
                    }
                } else if (id == 0x18538067 || id == 0x1654AE6B || id == 0x1549A966) {
                    matroska(data, elementEnd, tracks, entry, info);
                } else if (id == 0x83 || id == 0x2AD7B1) {
                    long value = 0;
                    for (int index = start; index < elementEnd; index++) {
                        value = value << 8 | (data.get(index) & 0xFF);
                    }
                    if (id == 0x83) {
                        entry[0] = value;
                    } else {
                        info[0] = value;
                    }
                } else if (id == 0x4489) {
                    info[1] = elementEnd - start == 4 ? data.getFloat(start) : data.getDouble(start);
                } else if (id == 0x86 || id == 0x22B59C) {
                    entry[id == 0x86 ? 1 : 2] = new String(data.array(), start, elementEnd - start, StandardCharsets.US_ASCII).trim();
                }
                data.position(elementEnd);
            }
        }

        /** An EBML variable-length integer: an element id with its length marker, or a size without it (-1: unknown). */
        private static long vint(ByteBuffer data, boolean size) {
            int first = data.get() & 0xFF;
            int length = Math.min(Integer.numberOfLeadingZeros(first) - 23, 8);
            long value = size ? first & (0xFF >> length) : first;
            for (int index = 1; index < length; index++) {
                value = value << 8 | (data.get() & 0xFF);
            }
            return size && value == (1L << (7 * length)) - 1 ? -1 : value;
        }
    }
}
