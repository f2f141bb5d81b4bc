/* A stand-in for Media3's Tracks: the track groups of the current item and which tracks are selected. */
package androidx.media3.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Tracks {
    public static final Tracks EMPTY = new Tracks(Collections.emptyList());

    private final List<Group> groups;

    public Tracks(List<Group> groups) {
        this.groups = List.copyOf(groups);
    }

    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Tracks && groups.equals(((Tracks) other).groups);
    }

    @Override
    public int hashCode() {
        return groups.hashCode();
    }

    /** Every declared track counts as supported: the stand-in decodes nothing itself. */
    public static final class Group {
        public final int length;
        public final int type;
        private final TrackGroup mediaTrackGroup;
        private final boolean[] trackSelected;

        /**
         * Unlike Media3's constructor, this one takes no adaptive or per-track support flags, so
         * the groups it builds cannot mark a track unsupported.
         */
        public Group(TrackGroup mediaTrackGroup, boolean[] trackSelected) {
            this.mediaTrackGroup = mediaTrackGroup;
            this.trackSelected = trackSelected.clone();
            this.length = mediaTrackGroup.length;
            this.type = mediaTrackGroup.type;
        }

        public TrackGroup getMediaTrackGroup() {
            return mediaTrackGroup;
        }

        public Format getTrackFormat(int index) {
            return mediaTrackGroup.getFormat(index);
        }

        public boolean isTrackSelected(int index) {
            return trackSelected[index];
        }

        public boolean isTrackSupported(int index) {
            return true;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Group && mediaTrackGroup.equals(((Group) other).mediaTrackGroup)
                && Arrays.equals(trackSelected, ((Group) other).trackSelected);
        }

        @Override
        public int hashCode() {
            return 31 * mediaTrackGroup.hashCode() + Arrays.hashCode(trackSelected);
        }
    }
}
