/*
 * Re-invokes BannerSectionKt.SelectableLabel with the stored text, the active flag and a composer.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2<Composer, Integer, Unit> {
    public final boolean $active;
    public final int $changed;
    public final int $labelRes;
    public final String $value;

    public TextFieldLambda(int i, int i2, String str, boolean z) {
        this.$value = str;
        this.$active = z;
        this.$labelRes = i;
        this.$changed = i2;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        Composer composer = obj;
        obj2.getClass();
        // Flags come from $labelRes, not $changed. $labelRes is ORed with 1 and passed through
        // updateChangedFlags, while $changed is passed unaltered as the final argument.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$labelRes | 1);
        BannerSectionKt.SelectableLabel(this.$value, this.$active, composer, updateChangedFlags, this.$changed);
        return Unit.INSTANCE;
    }
}
