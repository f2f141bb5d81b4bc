/*
 * Holds every argument of one BannerSectionKt.DetailsScreen call so the call can be made again
 * later. j takes a Composer composer and an Integer, then re-invokes DetailsScreen with the stored
 * values, that composer and flags derived from $changed.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.CatalogItem;
import tv.fenmelio.android.data.SeriesDetails;
import tv.fenmelio.android.data.TmdbMetadata;

public final class EpisodeScreenLambda implements Function2 {
    public final boolean $active;
    public final CatalogItem $item;
    public final boolean $loading;
    public final Function0 $onBack;
    public final Function0 $onPlay;
    public final Function1 $onSelect;
    public final SeriesDetails $seriesDetails;
    public final TmdbMetadata $this_DetailsScreen;
    public final int $changed;

    /**
     * Parameters arrive in the order item, metadata, loading, series details, active, onPlay,
     * onSelect, onBack, changed. That is the order DetailsScreen receives them in j, not the field
     * declaration order.
     */
    public EpisodeScreenLambda(CatalogItem catalogItem, TmdbMetadata tmdbMetadata, boolean z, SeriesDetails seriesDetails, boolean z2, Function0 action, Function1 actionProducer, Function0 action2, int i) {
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
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored $changed is ORed with 1 before it goes to updateChangedFlags, so bit 0 of that input is
        // always set; for example 4 becomes 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        BannerSectionKt.DetailsScreen(this.$item, this.$this_DetailsScreen, this.$loading, this.$seriesDetails, this.$active, this.$onPlay, this.$onSelect, this.$onBack, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
