/*
 * Captures a tab list, the selected index, a selection callback and a modifier so
 * PlayerComposables.LiveChannelTabs can be called again with the Composer passed to invoke. The
 * second argument is ignored and Unit is returned.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemSelectionAction implements Function2 {
    public final int $changed;
    public final n4.c_2 onTabSelected;
    public final Modifier modifier;
    public final List tabs;
    public final int selectedIndex;

    public ItemSelectionAction(List tabs, int selectedIndex, n4.c_2 onTabSelected, Modifier modifier, int changed) {
        this.tabs = tabs;
        this.selectedIndex = selectedIndex;
        this.onTabSelected = onTabSelected;
        this.modifier = modifier;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Sets the lowest bit of the stored mask before updateChangedFlags adjusts it for the new
        // call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        n4.c_2 onTabSelected = this.onTabSelected;
        Modifier modifier = this.modifier;
        PlayerComposables.LiveChannelTabs(this.tabs, this.selectedIndex, onTabSelected, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
