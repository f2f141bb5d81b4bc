/*
 * Holds every argument of one BannerSectionKt.DetailsScreen call so the call can be made again
 * later. j takes a Q.o_2 composer and an Integer, then re-invokes DetailsScreen with the stored
 * values, that composer and flags derived from $changed.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogItem;
import tv.fenmelio.android.data.SeriesDetails;
import tv.fenmelio.android.data.TmdbMetadata;

public final class EpisodeScreenLambda implements n4.e_2 {
    public final boolean $active;
    public final CatalogItem $item;
    public final boolean $loading;
    public final n4.a_2 $onBack;
    public final n4.a_2 $onPlay;
    public final n4.c_2 $onSelect;
    public final SeriesDetails $seriesDetails;
    public final TmdbMetadata $this_DetailsScreen;
    public final int $changed;

    /**
     * Parameters arrive in the order item, metadata, loading, series details, active, onPlay,
     * onSelect, onBack, changed. That is the order DetailsScreen receives them in j, not the field
     * declaration order.
     */
    public EpisodeScreenLambda(CatalogItem catalogItem, TmdbMetadata tmdbMetadata, boolean z, SeriesDetails seriesDetails, boolean z2, n4.a_2 action, n4.c_2 actionProducer, n4.a_2 action2, int i) {
        this.$item = catalogItem;
        this.$this_DetailsScreen = tmdbMetadata;
        this.$loading = z;
        this.$seriesDetails = seriesDetails;
        this.$active = z2;
        this.$onPlay = action;
        this.$onSelect = actionProducer;
        this.$onBack = action2;
        this.$changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).intValue();
        // The stored $changed is ORed with 1 before it goes to Q.b_2.B, so bit 0 of that input is
        // always set; for example 4 becomes 5.
        int updateChangedFlags = Q.b_2.B(this.$changed | 1);
        BannerSectionKt.DetailsScreen(this.$item, this.$this_DetailsScreen, this.$loading, this.$seriesDetails, this.$active, this.$onPlay, this.$onSelect, this.$onBack, composer, updateChangedFlags);
        return Z3.o_2.a;
    }
}
