/*
 * Captures every argument of one BannerSectionKt.ItemDetailsScreen call and replays that call from
 * j with the given composer. The arguments are the items, the item, the play, trailer, favorite
 * and episode callbacks, the flags, the URL, the position, the modifier, the subtitle data and two
 * bit masks.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogItem;

public final class DetailsContentLambda implements n4.e_2 {
    public final int $$changed;
    public final int $$default;
    public final c0.p_2 $modifier;
    public final v4.b_2 $items;
    public final n4.a_2 $onBack;
    public final CatalogItem $item;
    public final n4.c_2 $onSubtitle;
    public final h0.q_2 $onPlay;
    public final n4.c_2 $onFavorite;
    public final n4.c_2 $onEpisodeClick;
    public final h0.q_2 $onTrailer;
    public final int $position;
    public final String $playingUrl;
    public final String $subtitle;
    public final n4.c_2 $onTrailer2;
    public final n4.c_2 $onPlay2;
    public final boolean $isFavorite;
    public final boolean $isLoading;
    public final boolean $isSeries;
    public final boolean $isPlaying;

    /**
     * Names cross over here. The n4.c_2 parameters $onPlay and $onTrailer go into $onPlay2 and
     * $onTrailer2, and the h0.q_2 parameters $onPlay2 and $onTrailer2 go into $onPlay and
     * $onTrailer. j reads them back so each callback reaches ItemDetailsScreen in the same
     * position it has in this constructor.
     */
    public DetailsContentLambda(v4.b_2 $items, CatalogItem $item, n4.c_2 $onPlay, n4.c_2 $onTrailer, n4.c_2 $onFavorite, boolean $isPlaying, boolean $isFavorite, String $playingUrl, int $position, n4.a_2 $onBack, h0.q_2 $onPlay2, h0.q_2 $onTrailer2, boolean $isSeries, n4.c_2 $onEpisodeClick, boolean $isLoading, c0.p_2 $modifier, String $subtitle, n4.c_2 $onSubtitle, int $changed, int $$default) {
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
    public final Object j(Object composerObject, Object changedObject) {
        Q.o_2 composer = (Q.o_2) composerObject;
        ((Integer) changedObject).intValue();
        // Only the first mask gets bit 0 forced on. A $$changed of 0 goes in as 1, while $$default
        // goes through Q.b_2.B as stored.
        int changed = Q.b_2.B(this.$$changed | 1);
        int changed1 = Q.b_2.B(this.$$default);
        BannerSectionKt.ItemDetailsScreen(this.$items, this.$item, this.$onPlay2, this.$onTrailer2, this.$onFavorite, this.$isPlaying, this.$isFavorite, this.$playingUrl, this.$position, this.$onBack, this.$onPlay, this.$onTrailer, this.$isSeries, this.$onEpisodeClick, this.$isLoading, this.$modifier, this.$subtitle, this.$onSubtitle, composer, changed, changed1);
        return Z3.o_2.a;
    }
}
