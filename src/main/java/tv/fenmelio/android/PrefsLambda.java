/*
 * Stores three untyped arguments and re-invokes one of two BannerSectionKt composables chosen by
 * kind, casting each field to the type that call needs.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.SharedPreferences;

import tv.fenmelio.android.data.CatalogRuntimeIndex;
import tv.fenmelio.android.data.SeriesDetails;

public final class PrefsLambda implements Function2 {
    public final Object $index;
    public final Object $info;
    public final Object $load;
    public final int $changed;
    public final int kind;

    public PrefsLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.$index = obj;
        this.$info = obj2;
        this.$load = obj3;
        this.$changed = i;
    }

    /**
     * @param obj1 composer
     * @param obj2 changed flags
     */
    @Override
    public final Object invoke(Object obj1, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj1;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Kind 0 reads $index as a CatalogRuntimeIndex, $info as SharedPreferences and
                // $load as a Modifier for CategoryBrowser.
                CatalogRuntimeIndex catalogRuntimeIndex = (CatalogRuntimeIndex) this.$index;
                BannerSectionKt.CategoryBrowser(catalogRuntimeIndex, (SharedPreferences) this.$info, (Modifier) this.$load, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            default:
                // Any other kind reads the same fields as a SeriesDetails, a Function1 callback and
                // a Function0 action for SeriesSection. A type that does not match the kind throws
                // ClassCastException.
                BannerSectionKt.SeriesSection((SeriesDetails) this.$index, (Function1) this.$info, (Function0) this.$load, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
