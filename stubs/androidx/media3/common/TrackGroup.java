/*
 * A stand-in for Media3's TrackGroup: formats of one kind, typed by the first format's MIME type
 * (video/..., audio/..., anything else is text). Equal by id and formats, so a selection made on
 * one load still matches the same item loaded again.
 */
package androidx.media3.common;

import java.util.Arrays;
import java.util.Objects;

public final class TrackGroup {
    public final String id;
    public final int length;
    public final int type;
    private final Format[] formats;

    public TrackGroup(String id, Format... formats) {
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
        String mimeType = String.valueOf(formats[0].sampleMimeType);
        this.type = mimeType.startsWith("video/") ? C.TRACK_TYPE_VIDEO
            : mimeType.startsWith("audio/") ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_TEXT;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrackGroup && id.equals(((TrackGroup) other).id)
            && Arrays.equals(formats, ((TrackGroup) other).formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, Arrays.hashCode(formats));
    }
}
