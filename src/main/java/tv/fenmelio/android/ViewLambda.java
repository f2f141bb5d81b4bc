/*
 * Re-invokes one of two BannerSectionKt composables from stored arguments. Kind 0 calls
 * PlayerScreen with $this_PlayerView as a PlayerViewModel and $retry as a ProviderLambda. Any
 * other kind calls ErrorState with $this_PlayerView as a String and $retry as the action.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ViewLambda implements Function2<Composer, Integer, Unit> {
    public final Function0 $retry;
    public final Object $this_PlayerView;
    public final int $changed;
    public final int kind;

    /**
     * The caller must pair the object types with the kind, since j casts both fields by kind.
     */
    public ViewLambda(Object obj, Function0 action, int i, int i2) {
        this.kind = i2;
        this.$this_PlayerView = obj;
        this.$retry = action;
        this.$changed = i;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        int i = this.kind;
        Composer composer = obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.getClass();
                BannerSectionKt.PlayerScreen((PlayerViewModel) this.$this_PlayerView, (ProviderLambda) this.$retry, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            default:
                num.intValue();
                BannerSectionKt.ErrorState((String) this.$this_PlayerView, this.$retry, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
