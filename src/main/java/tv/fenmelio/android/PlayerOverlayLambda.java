/*
 * A re-invocation body that calls BannerSectionKt.SettingsChoiceGroup with the six captured values
 * and a composer taken from the first argument.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class PlayerOverlayLambda implements Function2<Composer, Integer, Unit> {
    public final String title;
    public final String description;
    public final List options;
    public final String selected;
    public final Modifier modifier;
    public final Function1<String, Unit> onSelect;
    public final int changed;

    public PlayerOverlayLambda(String str, String str2, List list, String str3, Modifier modifier, Function1<String, Unit> onSelect, int i) {
        this.title = str;
        this.description = str2;
        this.options = list;
        this.selected = str3;
        this.modifier = modifier;
        this.onSelect = onSelect;
        this.changed = i;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        Composer composer = obj;
        obj2.intValue();
        // The flags are the captured changed value with bit 0 forced on, then passed through
        // updateChangedFlags. For example, 6 | 1 gives 7. This holds whatever the second argument holds.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        BannerSectionKt.SettingsChoiceGroup(this.title, this.description, this.options, this.selected, this.modifier, this.onSelect, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
