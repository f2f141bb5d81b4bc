/*
 * Re-invokes BannerSectionKt.StarRating with the stored rating and a composer, using flags made
 * from $changed ORed with 1 and passed through updateChangedFlags.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ValueLambda implements Function2 {
    public final double $rating;
    public final int $changed;

    public ValueLambda(double d, int i) {
        this.$rating = d;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        BannerSectionKt.StarRating(this.$rating, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
