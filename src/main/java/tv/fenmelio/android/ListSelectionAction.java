/*
 * Holds the arguments of one PlayerComposables.TrackSelectorRow call and replays that call with
 * the Composer passed to invoke. The arguments are two lists with their selected indices, a
 * focused index, an expanded flag, a title and a modifier.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListSelectionAction implements Function2 {
    public final List items;
    public final int selectedIndex;
    /**
     * Typed Object although the constructor only accepts a List. invoke casts it back to List
     * before use.
     */
    public final Object secondaryItems;
    public final int secondarySelectedIndex;
    public final int focusedIndex;
    public final boolean expanded;
    public final String title;
    public final Modifier $scope;
    public final int $changed;

    public ListSelectionAction(List items, int selectedIndex, List secondaryItems, int secondarySelectedIndex, int focusedIndex, boolean expanded, String title, Modifier modifier, int changed) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.secondaryItems = secondaryItems;
        this.secondarySelectedIndex = secondarySelectedIndex;
        this.focusedIndex = focusedIndex;
        this.expanded = expanded;
        this.title = title;
        this.$scope = modifier;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Sets the lowest bit of the stored mask before updateChangedFlags adjusts it. The second
        // invoke argument is ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        List items = this.items;
        Object secondary = this.secondaryItems;
        String title = this.title;
        Modifier modifier = this.$scope;
        // The cast always succeeds for values set through the constructor, since that parameter is
        // typed List, and a null passes it unchanged. The three index ints must stay in order:
        // selected, secondary selected, focused.
        PlayerComposables.TrackSelectorRow(items, this.selectedIndex, (List) secondary, this.secondarySelectedIndex, this.focusedIndex, this.expanded, title, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
