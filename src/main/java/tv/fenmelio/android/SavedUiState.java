/*
 * Pairs a metadata map with a progress map. Two instances are equal when both maps are equal, and
 * hashCode is metadata times 31 plus progress, so equal instances hash alike.
 */
package tv.fenmelio.android;

import java.util.LinkedHashMap;
import java.util.Map;

import tv.fenmelio.android.data.TmdbMetadata;

public final class SavedUiState {
    public final Map<String, TmdbMetadata> metadata;
    public final LinkedHashMap<String, WatchProgress> progress;

    public SavedUiState(Map metadata, LinkedHashMap progress) {
        this.metadata = metadata;
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedUiState)) {
            return false;
        }
        SavedUiState savedUiState = (SavedUiState) obj;
        // Map equality ignores insertion order, so the same progress entries in a different order
        // still compare equal. A null map makes equals and hashCode throw.
        if (!this.metadata.equals(savedUiState.metadata) || !this.progress.equals(savedUiState.progress)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.progress.hashCode() + (this.metadata.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "SavedUiState(metadata=" + this.metadata + ", progress=" + this.progress + ")";
    }
}
