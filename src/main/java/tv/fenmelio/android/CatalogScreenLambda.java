/*
 * Captures every argument of one PlayerComposables.PlayerScreen call and replays that call from j
 * with the given composer. The arguments are the titles, stream URL, item, live, favorite and
 * playing flags, start position, content, channels, per-channel guide map, callbacks, subtitle
 * data and three bit masks. The constructor order matches the call order, so each instance always
 * reproduces the same player screen.
 */
package tv.fenmelio.android;

import java.util.List;
import java.util.Map;

import tv.fenmelio.android.data.CatalogItem;
import tv.fenmelio.android.data.DownloadedSubtitle;

public final class CatalogScreenLambda implements n4.e_2 {
    public final String $title;
    public final String $seriesTitle;
    public final String $streamUrl;
    public final CatalogItem $item;
    public final n4.c_2 $onBack;
    public final n4.a_2 $onSubtitleSelected;
    public final n4.a_2 $onRetry;
    public final DownloadedSubtitle $downloadedSubtitle;
    public final n4.a_2 $onResume;
    public final n4.e_2 $content;
    public final String $subtitleUrl;
    public final n4.c_2 $onSelect;
    public final List $subtitles;
    public final n4.a_2 $onFavorite;
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;
    public final long $startPositionMs;
    /**
     * This field is declared as Object, but the constructor only accepts a List, so the cast back
     * to List in j cannot fail for instances built here.
     */
    public final Object $channels;
    /**
     * Likewise this field holds the Map given to the constructor, and j casts it back to Map
     * before the call.
     */
    public final Object $epgByChannel;
    public final n4.c_2 $onPlay;
    public final boolean $isLive;
    public final boolean $isFavorite;
    public final boolean $hasSubtitles;
    public final boolean $isPlaying;

    /**
     * All parameters are copied as given, without checks, so any nulls pass straight through to
     * PlayerScreen.
     */
    public CatalogScreenLambda(String $title, String $seriesTitle, String $streamUrl, CatalogItem $item, boolean $isLive, boolean $isFavorite, boolean $isPlaying, long $startPositionMs, n4.e_2 $content, List $channels, Map $epgByChannel, n4.c_2 $onPlay, n4.c_2 $onSelect, List $subtitles, boolean $hasSubtitles, String $subtitleUrl, DownloadedSubtitle $downloadedSubtitle, n4.a_2 $onFavorite, n4.c_2 $onBack, n4.a_2 $onSubtitleSelected, n4.a_2 $onResume, n4.a_2 $onRetry, int $changed, int $changed1, int $changed2) {
        this.$title = $title;
        this.$seriesTitle = $seriesTitle;
        this.$streamUrl = $streamUrl;
        this.$item = $item;
        this.$isLive = $isLive;
        this.$isFavorite = $isFavorite;
        this.$isPlaying = $isPlaying;
        this.$startPositionMs = $startPositionMs;
        this.$content = $content;
        this.$channels = $channels;
        this.$epgByChannel = $epgByChannel;
        this.$onPlay = $onPlay;
        this.$onSelect = $onSelect;
        this.$subtitles = $subtitles;
        this.$hasSubtitles = $hasSubtitles;
        this.$subtitleUrl = $subtitleUrl;
        this.$downloadedSubtitle = $downloadedSubtitle;
        this.$onFavorite = $onFavorite;
        this.$onBack = $onBack;
        this.$onSubtitleSelected = $onSubtitleSelected;
        this.$onResume = $onResume;
        this.$onRetry = $onRetry;
        this.$$changed = $changed;
        this.$$changed1 = $changed1;
        this.$$changed2 = $changed2;
    }

    @Override
    public final Object j(Object composerObject, Object changedObject) {
        Q.o_2 composer = (Q.o_2) composerObject;
        ((Integer) changedObject).intValue();
        // Only the first mask gets bit 0 forced on: a $$changed of 8 goes in as 9. $$changed1 and
        // $$changed2 go through Q.b_2.B as stored. The Integer argument is unboxed and otherwise
        // ignored.
        int i = Q.b_2.B(this.$$changed | 1);
        int i2 = Q.b_2.B(this.$$changed1);
        int i3 = Q.b_2.B(this.$$changed2);
        PlayerComposables.PlayerScreen(this.$title, this.$seriesTitle, this.$streamUrl, this.$item, this.$isLive, this.$isFavorite, this.$isPlaying, this.$startPositionMs, this.$content, (List) this.$channels, (Map) this.$epgByChannel, this.$onPlay, this.$onSelect, this.$subtitles, this.$hasSubtitles, this.$subtitleUrl, this.$downloadedSubtitle, this.$onFavorite, this.$onBack, this.$onSubtitleSelected, this.$onResume, this.$onRetry, composer, i, i2, i3);
        return Z3.o_2.a;
    }
}
