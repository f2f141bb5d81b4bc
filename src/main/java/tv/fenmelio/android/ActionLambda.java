/*
 * A reusable two-argument body for two composables, chosen by kind, which only the constructors
 * set. The overload taking an int first sets kind 1 and calls PlayerComposables.ZoomButton. The
 * overload taking the action first sets kind 0 and calls BannerSectionKt.SettingsBackButton.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2<Composer, Integer, Unit> {
    public final Function0<Unit> $content;
    public final Modifier $modifier;
    public final int $changed;
    public final int $modifier2;
    public final int kind;

    public ActionLambda(int i, Function0<Unit> action, Modifier modifier, int i2) {
        this.kind = 1;
        this.$content = action;
        this.$modifier = modifier;
        this.$modifier2 = i;
        this.$changed = i2;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        int i = this.kind;
        Composer composer = obj;
        obj2.getClass();
        switch (i) {
            case 0: {
                // In kind 0, $modifier2 supplies the flags after being ORed with 1 and passed
                // through updateChangedFlags, and $changed is passed as it is.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$modifier2 | 1);
                Modifier modifier = this.$modifier;
                BannerSectionKt.SettingsBackButton(this.$content, modifier, composer, updateChangedFlags, this.$changed);
                return Unit.INSTANCE;
            }
            default: {
                // In kind 1 the roles swap: $changed is the value ORed and converted, and
                // $modifier2 is passed first, unchanged.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                Function0<Unit> action = this.$content;
                Modifier modifier2 = this.$modifier;
                PlayerComposables.ZoomButton(this.$modifier2, action, modifier2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            }
        }
    }

    public ActionLambda(Function0<Unit> action, Modifier modifier, int i, int i2) {
        this.kind = 0;
        this.$content = action;
        this.$modifier = modifier;
        this.$modifier2 = i;
        this.$changed = i2;
    }
}
