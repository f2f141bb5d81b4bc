/*
 * Re-invokes BannerSectionKt.NumberChip with the stored number, the enabled and selected flags and
 * the click action. It also passes a composer and flags made from $changed ORed with 1 through
 * updateChangedFlags.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagLambda implements Function2 {
    public final boolean $enabled;
    public final int $changed;
    public final Function0 $onClick;
    public final int $value;
    public final boolean $selected;

    /**
     * Arguments arrive as value, enabled, selected, action, changed, matching the NumberChip call.
     */
    public FlagLambda(int i, boolean z, boolean z2, Function0 action, int i2) {
        this.$value = i;
        this.$enabled = z;
        this.$selected = z2;
        this.$onClick = action;
        this.$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        BannerSectionKt.NumberChip(this.$value, this.$enabled, this.$selected, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
