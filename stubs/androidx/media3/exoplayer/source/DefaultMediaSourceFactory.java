/*
 * A stand-in for Media3's DefaultMediaSourceFactory. Its media sources load the start of their
 * item through the data source factory: an HLS playlist (#EXTM3U) gives the duration from its
 * segments and is live without an end tag, and its first segment is opened; a master playlist
 * declares its audio renditions (#EXT-X-MEDIA TYPE=AUDIO) and plays its first variant. Any other
 * stream must
 * begin as a transport stream, MP4 or Matroska file. The live offsets and speeds are taken and not
 * used: the stand-in has no live edge to hold.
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
            /** The audio renditions a master playlist declares, one format each. */
            public final List<Format> audio;

            Loaded(long durationMs, boolean live, boolean seekable, List<Format> audio) {
                this.durationMs = durationMs;
                this.live = live;
                this.seekable = seekable;
                this.audio = audio;
            }
        }

        /** Runs on a loading thread: blocks on the network. */
        public Loaded load() throws PlaybackException {
            Uri uri = mediaItem.localConfiguration.uri;
            long[] length = {C.LENGTH_UNSET};
            byte[] head = read(uri, length);
            String text = new String(head, StandardCharsets.UTF_8);
            if (!text.startsWith("#EXTM3U")) {
                boolean seekable = length[0] != C.LENGTH_UNSET && (!isTransportStream(head) || constantBitrateSeeking);
                return new Loaded(C.TIME_UNSET, false, seekable, List.of());
            }
            List<Format> audio = new ArrayList<>();
            double seconds = 0;
            String firstSegment = null;
            try {
                for (String line : text.split("\n")) {
                    line = line.trim();
                    if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) {
                        audio.add(new Format.Builder().setId(attribute(line, "GROUP-ID") + ":" + attribute(line, "NAME"))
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
            if (text.contains("#EXT-X-STREAM-INF")) {
                Loaded variant = new Source(MediaItem.fromUri(next.toString()), dataSourceFactory, constantBitrateSeeking, retryCount).load();
                return new Loaded(variant.durationMs, variant.live, variant.seekable, audio);
            }
            isTransportStream(read(next, length));
            boolean ended = text.contains("#EXT-X-ENDLIST");
            return new Loaded(ended ? Math.round(seconds * 1000) : C.TIME_UNSET, !ended, ended, audio);
        }

        private static String attribute(String line, String name) {
            Matcher value = Pattern.compile(name + "=\"([^\"]*)\"").matcher(line);
            return value.find() ? value.group(1) : null;
        }

        /** The first bytes of the URI, retried retryCount times unless the server answered with an HTTP status. */
        private byte[] read(Uri uri, long[] length) throws PlaybackException {
            for (int attempt = 0; ; attempt++) {
                DataSource source = dataSourceFactory.createDataSource();
                try {
                    length[0] = source.open(new DataSpec(uri));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while (out.size() < PROBE_BYTES && (read = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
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

        /** True for a transport stream, false for MP4 or Matroska; anything else is not playable. */
        private static boolean isTransportStream(byte[] head) throws PlaybackException {
            if (head.length > 0 && head[0] == 0x47 && (head.length <= 188 || head[188] == 0x47)) {
                return true;
            }
            boolean mp4 = head.length >= 8 && new String(head, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp");
            boolean matroska = head.length >= 4 && (head[0] & 0xFF) == 0x1A && (head[1] & 0xFF) == 0x45
                && (head[2] & 0xFF) == 0xDF && (head[3] & 0xFF) == 0xA3;
            if (mp4 || matroska) {
                return false;
            }
            throw new PlaybackException("No known container", null, PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED);
        }
    }
}
