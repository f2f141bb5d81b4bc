/*
 * Re-invokes BannerSectionKt.LoadingState with a composer and with flags made from $changed ORed
 * with 1 and passed through updateChangedFlags.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda2 implements Function2<Composer, Integer, Unit> {
    public final int $changed;

    public ScreenLambda2(int i) {
        this.$changed = i;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        Composer composer = obj;
        ((Integer) obj2).intValue();
        BannerSectionKt.LoadingState(composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
