/*
 * Stores three untyped arguments and re-invokes one of two BannerSectionKt composables chosen by
 * kind, casting each field to the type that call needs.
 */
package tv.fenmelio.android;

import android.content.SharedPreferences;

import tv.fenmelio.android.data.CatalogRuntimeIndex;
import tv.fenmelio.android.data.SeriesDetails;

public final class PrefsLambda implements n4.e_2 {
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
    public final Object j(Object obj1, Object obj2) {
        int i = this.kind;
        Q.o_2 composer = (Q.o_2) obj1;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Kind 0 reads $index as a CatalogRuntimeIndex, $info as SharedPreferences and
                // $load as a c0.p_2 for CategoryBrowser.
                CatalogRuntimeIndex catalogRuntimeIndex = (CatalogRuntimeIndex) this.$index;
                BannerSectionKt.CategoryBrowser(catalogRuntimeIndex, (SharedPreferences) this.$info, (c0.p_2) this.$load, composer, Q.b_2.B(this.$changed | 1));
                return Z3.o_2.a;
            default:
                // Any other kind reads the same fields as a SeriesDetails, an n4.c_2 callback and
                // an n4.a_2 action for SeriesSection. A type that does not match the kind throws
                // ClassCastException.
                BannerSectionKt.SeriesSection((SeriesDetails) this.$index, (n4.c_2) this.$info, (n4.a_2) this.$load, composer, Q.b_2.B(this.$changed | 1));
                return Z3.o_2.a;
        }
    }
}
