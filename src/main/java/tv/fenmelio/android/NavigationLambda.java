/*
 * Re-invokes one of two BannerSectionKt composables with the current HomeDestination and the
 * destination change callback. Kind 0 calls ContentSurface; any other kind calls ScaffoldContent.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NavigationLambda implements Function2<Composer, Integer, Unit> {
    public final Function1<HomeDestination, Unit> $onDestinationChange;
    public final HomeDestination $state;
    public final int $changed;
    public final int kind;

    /**
     * The changed flags come third and the kind last. Both branches use $changed ORed with 1
     * through updateChangedFlags.
     */
    public NavigationLambda(HomeDestination homeDestination, Function1<HomeDestination, Unit> actionProducer, int i, int i2) {
        this.kind = i2;
        this.$state = homeDestination;
        this.$onDestinationChange = actionProducer;
        this.$changed = i;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        int i = this.kind;
        Composer composer = obj;
        obj2.intValue();
        switch (i) {
            case 0:
                BannerSectionKt.ContentSurface(this.$state, this.$onDestinationChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            default:
                BannerSectionKt.ScaffoldContent(this.$state, this.$onDestinationChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
