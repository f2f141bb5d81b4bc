/*
 * A click action for one episode: it records the episode's index as the focus position, then
 * passes the episode to onSelect.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogEpisode;

public final class EpisodeSelectLambda implements n4.a_2 {
    public final int index;
    public final n4.c_2 onSelect;
    public final CatalogEpisode episode;
    public final Q.b0_2 focusIndex;

    public EpisodeSelectLambda(int i, n4.c_2 onSelect, CatalogEpisode catalogEpisode, Q.b0_2 focusIndex) {
        this.index = i;
        this.onSelect = onSelect;
        this.episode = catalogEpisode;
        this.focusIndex = focusIndex;
    }

    @Override
    public final Object a() {
        // The focus is written before onSelect runs, so the new index is already stored if the
        // callback reads it.
        BannerSectionKt.setFocusIndex(this.focusIndex, this.index);
        this.onSelect.b(this.episode);
        return Z3.o_2.a;
    }
}
