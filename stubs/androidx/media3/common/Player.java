/* A stand-in for Media3's Player: the members the app calls, the cues its SubtitleView draws, its states and its Listener. */
package androidx.media3.common;

import android.view.TextureView;
import androidx.media3.common.text.CueGroup;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * This Listener has fewer callbacks than Media3's, which also has onCues and onEvents among
     * others, so overriding those here would not compile.
     */
    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {}

        default void onIsPlayingChanged(boolean isPlaying) {}

        default void onPlayerError(PlaybackException error) {}

        default void onTracksChanged(Tracks tracks) {}

        default void onVideoSizeChanged(VideoSize videoSize) {}

        default void onRenderedFirstFrame() {}
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void clearMediaItems();

    int getMediaItemCount();

    MediaItem getCurrentMediaItem();

    void prepare();

    void play();

    void pause();

    void stop();

    void release();

    void seekTo(long positionMs);

    void seekToDefaultPosition();

    int getPlaybackState();

    PlaybackException getPlayerError();

    boolean isPlaying();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    long getCurrentPosition();

    long getDuration();

    boolean isCurrentMediaItemLive();

    boolean isCurrentMediaItemSeekable();

    Tracks getCurrentTracks();

    CueGroup getCurrentCues();

    TrackSelectionParameters getTrackSelectionParameters();

    void setTrackSelectionParameters(TrackSelectionParameters parameters);

    VideoSize getVideoSize();

    float getVolume();

    void setVolume(float volume);

    void setVideoTextureView(TextureView textureView);

    void clearVideoTextureView(TextureView textureView);
}
