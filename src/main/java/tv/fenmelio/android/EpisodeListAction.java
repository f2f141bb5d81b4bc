/*
 * Captures the inputs of one PlayerComposables.ChannelList call and replays that call with the
 * Composer handed to invoke. The inputs are channel and category lists, selected and focused
 * indices, the selected tab, a loading flag, a title and two selection callbacks. The second
 * invoke argument is ignored and Unit is returned.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EpisodeListAction implements Function2 {
    public final int $changed;
    public final int $focusedIndex;
    public final n4.c_2 $onCategorySelected;
    public final Modifier $modifier;
    public final List $channels;
    public final List $categories;
    public final boolean $isLoading;
    public final int $selectedIndex;
    public final CatalogTab $selectedTab;
    public final String $title;
    public final n4.c_2 $onChannelSelected;

    /**
     * Parameters are stored unchanged under matching fields. Only changed is transformed later, by
     * setting its lowest bit and passing it through updateChangedFlags in invoke.
     */
    public EpisodeListAction(List channels, List categories, int selectedIndex, int focusedIndex, CatalogTab selectedTab, boolean isLoading, String title, n4.c_2 onChannelSelected, n4.c_2 onCategorySelected, Modifier modifier, int changed) {
        this.$channels = channels;
        this.$categories = categories;
        this.$selectedIndex = selectedIndex;
        this.$focusedIndex = focusedIndex;
        this.$selectedTab = selectedTab;
        this.$isLoading = isLoading;
        this.$title = title;
        this.$onChannelSelected = onChannelSelected;
        this.$onCategorySelected = onCategorySelected;
        this.$modifier = modifier;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        n4.c_2 onCategorySelected = this.$onCategorySelected;
        Modifier modifier = this.$modifier;
        // Several arguments share a type: two List parameters, two index ints and two callbacks.
        // Only their order ties each value to the right ChannelList parameter, so channels,
        // categories, selectedIndex, focusedIndex and the channel then category callbacks must
        // keep this sequence.
        PlayerComposables.ChannelList(this.$channels, this.$categories, this.$selectedIndex, this.$focusedIndex, this.$selectedTab, this.$isLoading, this.$title, this.$onChannelSelected, onCategorySelected, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
