/*
 * A two-argument body that forwards captured values to one of three functions chosen by kind. Kind
 * 0 calls SettingsActionButton, kind 1 calls ItemListColumn, and any other kind calls
 * PlayerComposables.OptionRow. Each one reads a composer from the first argument and
 * returns Unit.
 */
package tv.fenmelio.android;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ComposeSectionLambda implements Function2<Composer, Integer, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int index;
    public final boolean flag;
    public final int flags;

    /**
     * This is the general constructor: kind is the last argument and flags is the fifth. For kind
     * 1 and the default, index fills the third slot of the call and flags supplies the changed
     * bits.
     */
    public ComposeSectionLambda(Object obj, Object obj2, int i, boolean z, int i2, int i3) {
        this.kind = i3;
        this.first = obj;
        this.second = obj2;
        this.index = i;
        this.flag = z;
        this.flags = i2;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = obj;
                obj2.getClass();
                // Kind 0 uses the fields differently. Its changed bits come from index | 1, and
                // the captured flags are passed unchanged as a separate last argument, as the
                // five-argument constructor sets them.
                BannerSectionKt.SettingsActionButton((String) this.first, this.flag, (Function0<Unit>) this.second, composer, RecomposeScopeImplKt.updateChangedFlags(this.index | 1), this.flags);
                return unit;
            case 1:
                Composer composer2 = obj;
                obj2.intValue();
                BannerSectionKt.ItemListColumn((List) this.first, (LazyListState) this.second, this.index, this.flag, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return unit;
            default:
                Composer composer3 = obj;
                obj2.intValue();
                PlayerComposables.OptionRow((String) this.first, (List) this.second, this.index, this.flag, composer3, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return unit;
        }
    }

    public ComposeSectionLambda(String str, boolean z, Function0<Unit> onClick, int i, int i2) {
        this.kind = 0;
        this.first = str;
        this.flag = z;
        this.second = onClick;
        this.index = i;
        this.flags = i2;
    }
}
