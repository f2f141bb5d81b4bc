/*
 * A two-argument body that forwards captured values to one of four functions chosen by kind. Kind
 * 0 calls renderActivation, kind 1 ReorderPane, kind 2 SettingsChoiceItem, and any other kind
 * ContentSection. The slots first, second and third hold different types for each kind, so each
 * kind must be built with its matching argument order. The flags are always changed with bit 0
 * set, passed through updateChangedFlags, and the composer is read from the first argument.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.CatalogRuntimeIndex;

public final class ContentCallLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final int changed;

    /**
     * This is the general constructor: kind is the last argument and changed is the fifth.
     */
    public ContentCallLambda(Object obj, boolean z, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.flag = z;
        this.second = obj2;
        this.third = obj3;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        Object obj3 = this.third;
        Object obj4 = this.second;
        boolean z = this.flag;
        Object obj5 = this.first;
        int i2 = this.changed;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The activation screen receives flag first, then the two strings, then the callback.
                ActivationScreenKt.renderActivation(z, (String) obj5, (String) obj4, (Function1) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.ReorderPane((CatalogRuntimeIndex) obj5, z, (Function0) obj4, (Modifier) obj3, composer2, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return unit;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                Modifier modifier = (Modifier) obj4;
                Function0 onClick = (Function0) obj3;
                BannerSectionKt.SettingsChoiceItem((String) obj5, z, modifier, onClick, composer3, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return unit;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Kind 3 reads the callback from third and the modifier from second, which matches
                // the five-argument constructor that takes a PlayerUiState.
                BannerSectionKt.ContentSection((PlayerUiState) obj5, (Function1) obj3, z, (Modifier) obj4, composer4, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return unit;
        }
    }

    public ContentCallLambda(PlayerUiState playerUiState, Function1 callback, boolean z, Modifier modifier, int i) {
        this.kind = 3;
        this.first = playerUiState;
        this.third = callback;
        this.flag = z;
        this.second = modifier;
        this.changed = i;
    }

    /**
     * This constructor builds kind 0. The two strings go to first and second, and the callback
     * goes to third.
     */
    public ContentCallLambda(boolean z, String str, String str2, Function1 callback, int i) {
        this.kind = 0;
        this.flag = z;
        this.first = str;
        this.second = str2;
        this.third = callback;
        this.changed = i;
    }
}
