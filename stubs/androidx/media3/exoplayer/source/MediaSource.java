/* A stand-in for Media3's MediaSource: what a player prepares, built for one media item. */
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
