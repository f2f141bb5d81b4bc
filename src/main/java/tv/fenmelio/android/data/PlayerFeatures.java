/*
 * Value object recording which player sections are enabled, with equality, hashing and text
 * covering all five flags. Only live, movies and series come from the constructor. playlists is
 * always false and settings always true, so two instances can differ only in those three flags.
 */
package tv.fenmelio.android.data;

public final class PlayerFeatures {
    public static final int $stable = 0;
    private final boolean live;
    private final boolean movies;
    private final boolean playlists;
    private final boolean series;
    private final boolean settings;

    public PlayerFeatures(boolean live, boolean movies, boolean series) {
        this.live = live;
        this.movies = movies;
        this.series = series;
        // Nothing in this class ever reassigns these two fields.
        this.playlists = false;
        this.settings = true;
    }

    public final int hashCode() {
        // Each flag folds in as 1231 or 1237, the values Boolean.hashCode uses, combined with the
        // usual multiplier of 31 in field order.
        return ((((((((this.live ? 1231 : 1237) * 31) + (this.movies ? 1231 : 1237)) * 31) + (this.series ? 1231 : 1237)) * 31) + (this.playlists ? 1231 : 1237)) * 31) + (this.settings ? 1231 : 1237);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerFeatures)) {
            return false;
        }
        PlayerFeatures playerFeatures = (PlayerFeatures) obj;
        if (this.live != playerFeatures.live) {
            return false;
        }
        if (this.movies != playerFeatures.movies) {
            return false;
        }
        if (this.series != playerFeatures.series) {
            return false;
        }
        if (this.playlists != playerFeatures.playlists) {
            return false;
        }
        return this.settings == playerFeatures.settings;
    }

    public final String toString() {
        return "PlayerFeatures(live=" + this.live + ", movies=" + this.movies + ", series=" + this.series + ", playlists=" + this.playlists + ", settings=" + this.settings + ")";
    }
}
