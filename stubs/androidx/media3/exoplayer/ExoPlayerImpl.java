/*
 * A stand-in for Media3's ExoPlayer implementation. prepare() loads the media source on a loading
 * thread (it opens the item's URL through the source's data sources) and then goes ready, or idle
 * with a PlaybackException carrying the HTTP or IO cause. The position moves with
 * SystemClock.elapsedRealtime() while playing; play, pause and seek fold the clock into it. The
 * tracks are the subtitle configurations of the current item and the tracks its source declares,
 * selected by the track selection overrides (without an override of its type, the first audio and
 * the first video track). The current cues are those of the selected subtitles that span the
 * position. Listener events are delivered on the main thread in the order they happen, also when
 * a listener changes the player from inside a callback.
 */
package androidx.media3.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import androidx.media3.common.BasePlayer;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class ExoPlayerImpl extends BasePlayer implements ExoPlayer {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ExoPlayerImpl-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Consumer<Listener>> events = new ArrayDeque<>();
    private boolean delivering;
    private MediaSource source;
    private int loadId;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackException error;
    private long positionMs;
    private long clockMs;
    private long durationMs = C.TIME_UNSET;
    private boolean live;
    private boolean seekable;
    private List<TrackGroup> trackGroups = List.of();
    /** The cues of the current item's subtitles, whose groups come first in the tracks. */
    private List<List<DefaultMediaSourceFactory.Source.TimedCue>> subtitles = List.of();
    private Tracks tracks = Tracks.EMPTY;
    private TrackSelectionParameters parameters = TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT;
    private float volume = 1f;
    private TextureView videoOutput;
    private boolean firstFrameRendered;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** A prepared player loads the new source at once, as after prepare(). */
    @Override
    public void setMediaSource(MediaSource mediaSource) {
        reset(mediaSource);
        if (state != STATE_IDLE) {
            setState(STATE_BUFFERING, null);
            startLoad();
        }
    }

    @Override
    public void clearMediaItems() {
        reset(null);
        setState(STATE_IDLE, null);
    }

    @Override
    public int getMediaItemCount() {
        return source == null ? 0 : 1;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return source == null ? null : source.getMediaItem();
    }

    @Override
    public void prepare() {
        if (source != null && state == STATE_IDLE) {
            error = null;
            setState(STATE_BUFFERING, null);
            startLoad();
        }
    }

    @Override
    public void stop() {
        loadId++;
        error = null;
        setTracks(List.of());
        setState(STATE_IDLE, null);
    }

    @Override
    public void release() {
        loadId++;
        listeners.clear();
        source = null;
        state = STATE_IDLE;
    }

    @Override
    public void seekTo(long positionMs) {
        fold();
        this.positionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public PlaybackException getPlayerError() {
        return error;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        boolean wasPlaying = isPlaying();
        fold();
        this.playWhenReady = playWhenReady;
        playingChanged(wasPlaying);
        flush();
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs + (isPlaying() ? SystemClock.elapsedRealtime() - clockMs : 0);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public boolean isCurrentMediaItemLive() {
        return source != null && live;
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        return source != null && seekable;
    }

    @Override
    public Tracks getCurrentTracks() {
        return tracks;
    }

    @Override
    public CueGroup getCurrentCues() {
        List<Cue> cues = new ArrayList<>();
        long position = getCurrentPosition();
        for (int index = 0; index < Math.min(subtitles.size(), tracks.getGroups().size()); index++) {
            if (tracks.getGroups().get(index).isTrackSelected(0)) {
                for (DefaultMediaSourceFactory.Source.TimedCue cue : subtitles.get(index)) {
                    if (cue.startMs <= position && position < cue.endMs) {
                        cues.add(new Cue(cue.text));
                    }
                }
            }
        }
        return new CueGroup(cues);
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return parameters;
    }

    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        this.parameters = parameters;
        setTracks(trackGroups);
    }

    /** Nothing is decoded, so no video size is ever known. */
    @Override
    public VideoSize getVideoSize() {
        return VideoSize.UNKNOWN;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        videoOutput = textureView;
        playingChanged(isPlaying());
        flush();
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
        if (videoOutput == textureView) {
            videoOutput = null;
        }
    }

    /** Puts the player into the error state with this error, as a failed load does. */
    public void fail(PlaybackException failure) {
        loadId++;
        error = failure;
        setState(STATE_IDLE, listener -> listener.onPlayerError(failure));
    }

    private void reset(MediaSource mediaSource) {
        loadId++;
        fold();
        source = mediaSource;
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        live = false;
        seekable = false;
        firstFrameRendered = false;
        subtitles = List.of();
        setTracks(List.of());
    }

    private void startLoad() {
        int id = ++loadId;
        DefaultMediaSourceFactory.Source loading = (DefaultMediaSourceFactory.Source) source;
        LOADER.execute(() -> {
            try {
                DefaultMediaSourceFactory.Source.Loaded loaded = loading.load();
                handler.post(() -> {
                    if (id == loadId) {
                        loaded(loaded);
                    }
                });
            } catch (PlaybackException failure) {
                handler.post(() -> {
                    if (id == loadId) {
                        fail(failure);
                    }
                });
            }
        });
    }

    private void loaded(DefaultMediaSourceFactory.Source.Loaded loaded) {
        fold();
        durationMs = loaded.durationMs;
        live = loaded.live;
        seekable = loaded.seekable;
        List<TrackGroup> groups = new ArrayList<>();
        for (MediaItem.SubtitleConfiguration subtitle : source.getMediaItem().localConfiguration.subtitleConfigurations) {
            groups.add(new TrackGroup("text:" + groups.size(), new Format.Builder().setId(String.valueOf(subtitle.uri))
                .setLabel(subtitle.label).setLanguage(subtitle.language).setSampleMimeType(subtitle.mimeType).build()));
        }
        for (Format format : loaded.tracks) {
            groups.add(new TrackGroup(format.sampleMimeType.split("/")[0] + ":" + groups.size(), format));
        }
        subtitles = loaded.subtitles;
        setTracks(groups);
        setState(STATE_READY, null);
    }

    /** A track is selected by an override on its group, or as the first audio or video track of no override; never when its type is disabled. */
    private void setTracks(List<TrackGroup> groups) {
        trackGroups = groups;
        List<Tracks.Group> selection = new ArrayList<>();
        Set<Integer> chosen = new HashSet<>(List.of(C.TRACK_TYPE_TEXT));
        for (TrackSelectionOverride override : parameters.overrides.values()) {
            chosen.add(override.getType());
        }
        for (TrackGroup group : groups) {
            boolean[] selected = new boolean[group.length];
            TrackSelectionOverride override = parameters.overrides.get(group);
            if (override != null && !parameters.disabledTrackTypes.contains(group.type)) {
                for (int index : override.trackIndices) {
                    selected[index] = true;
                }
            } else if (!parameters.disabledTrackTypes.contains(group.type) && chosen.add(group.type)) {
                selected[0] = true;
            }
            selection.add(new Tracks.Group(group, selected));
        }
        Tracks updated = new Tracks(selection);
        if (!updated.equals(tracks)) {
            tracks = updated;
            events.add(listener -> listener.onTracksChanged(updated));
            flush();
        }
    }

    /** An event that comes with the change, such as the error, is delivered before the new state. */
    private void setState(int newState, Consumer<Listener> cause) {
        boolean wasPlaying = isPlaying();
        fold();
        int oldState = state;
        state = newState;
        if (cause != null) {
            events.add(cause);
        }
        if (oldState != newState) {
            events.add(listener -> listener.onPlaybackStateChanged(newState));
        }
        playingChanged(wasPlaying);
        flush();
    }

    /** The first frame counts as rendered once the item plays with a video output attached. */
    private void playingChanged(boolean wasPlaying) {
        boolean playing = isPlaying();
        if (playing != wasPlaying) {
            events.add(listener -> listener.onIsPlayingChanged(playing));
        }
        if (playing && videoOutput != null && !firstFrameRendered) {
            firstFrameRendered = true;
            events.add(Listener::onRenderedFirstFrame);
        }
    }

    private void fold() {
        positionMs = getCurrentPosition();
        clockMs = SystemClock.elapsedRealtime();
    }

    /** Events queued by a listener while others are delivered wait their turn behind them. */
    private void flush() {
        if (delivering) {
            return;
        }
        delivering = true;
        try {
            while (!events.isEmpty()) {
                Consumer<Listener> next = events.poll();
                for (Listener listener : listeners) {
                    next.accept(listener);
                }
            }
        } finally {
            delivering = false;
        }
    }
}
