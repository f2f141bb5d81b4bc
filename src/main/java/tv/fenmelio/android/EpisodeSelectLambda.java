/*
 * A click action for one episode: it records the episode's index as the focus position, then
 * passes the episode to onSelect.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tv.fenmelio.android.data.CatalogEpisode;

public final class EpisodeSelectLambda implements Function0 {
    public final int index;
    public final Function1 onSelect;
    public final CatalogEpisode episode;
    public final MutableIntState focusIndex;

    public EpisodeSelectLambda(int i, Function1 onSelect, CatalogEpisode catalogEpisode, MutableIntState focusIndex) {
        this.index = i;
        this.onSelect = onSelect;
        this.episode = catalogEpisode;
        this.focusIndex = focusIndex;
    }

    @Override
    public final Object invoke() {
        // The focus is written before onSelect runs, so the new index is already stored if the
        // callback reads it.
        BannerSectionKt.setFocusIndex(this.focusIndex, this.index);
        this.onSelect.invoke(this.episode);
        return Unit.INSTANCE;
    }
}
