/*
 * Captures every argument of one BannerSectionKt.ItemDetailsScreen call and replays that call from
 * j with the given composer. The arguments are the items, the item, the play, trailer, favorite
 * and episode callbacks, the flags, the URL, the position, the modifier, the subtitle data and two
 * bit masks.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.collections.immutable.ImmutableList;

import tv.fenmelio.android.data.CatalogItem;

public final class DetailsContentLambda implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final Modifier $modifier;
    public final ImmutableList $items;
    public final Function0 $onBack;
    public final CatalogItem $item;
    public final Function1 $onSubtitle;
    public final FocusRequester $onPlay;
    public final Function1 $onFavorite;
    public final Function1 $onEpisodeClick;
    public final FocusRequester $onTrailer;
    public final int $position;
    public final String $playingUrl;
    public final String $subtitle;
    public final Function1 $onTrailer2;
    public final Function1 $onPlay2;
    public final boolean $isFavorite;
    public final boolean $isLoading;
    public final boolean $isSeries;
    public final boolean $isPlaying;

    /**
     * Names cross over here. The Function1 parameters $onPlay and $onTrailer go into $onPlay2 and
     * $onTrailer2, and the FocusRequester parameters $onPlay2 and $onTrailer2 go into $onPlay and
     * $onTrailer. j reads them back so each callback reaches ItemDetailsScreen in the same
     * position it has in this constructor.
     */
    public DetailsContentLambda(ImmutableList $items, CatalogItem $item, Function1 $onPlay, Function1 $onTrailer, Function1 $onFavorite, boolean $isPlaying, boolean $isFavorite, String $playingUrl, int $position, Function0 $onBack, FocusRequester $onPlay2, FocusRequester $onTrailer2, boolean $isSeries, Function1 $onEpisodeClick, boolean $isLoading, Modifier $modifier, String $subtitle, Function1 $onSubtitle, int $changed, int $$default) {
        this.$items = $items;
        this.$item = $item;
        this.$onPlay2 = $onPlay;
        this.$onTrailer2 = $onTrailer;
        this.$onFavorite = $onFavorite;
        this.$isPlaying = $isPlaying;
        this.$isFavorite = $isFavorite;
        this.$playingUrl = $playingUrl;
        this.$position = $position;
        this.$onBack = $onBack;
        this.$onPlay = $onPlay2;
        this.$onTrailer = $onTrailer2;
        this.$isSeries = $isSeries;
        this.$onEpisodeClick = $onEpisodeClick;
        this.$isLoading = $isLoading;
        this.$modifier = $modifier;
        this.$subtitle = $subtitle;
        this.$onSubtitle = $onSubtitle;
        this.$$changed = $changed;
        this.$$default = $$default;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Only the first mask gets bit 0 forced on. A $$changed of 0 goes in as 1, while $$default
        // goes through updateChangedFlags as stored.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$$default);
        BannerSectionKt.ItemDetailsScreen(this.$items, this.$item, this.$onPlay2, this.$onTrailer2, this.$onFavorite, this.$isPlaying, this.$isFavorite, this.$playingUrl, this.$position, this.$onBack, this.$onPlay, this.$onTrailer, this.$isSeries, this.$onEpisodeClick, this.$isLoading, this.$modifier, this.$subtitle, this.$onSubtitle, composer, changed, changed1);
        return Unit.INSTANCE;
    }
}
