/*
 * Replays one of two banner composables with a stored banner list and modifier. classId 0 calls
 * BannerSectionKt.BannerCarousel; any other value calls BannerSectionKt.BannerRow.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChoiceAction implements Function2 {
    public final int $changed;
    public final int classId;
    public final Modifier $scope;
    public final List banners;

    public ChoiceAction(List banners, Modifier modifier, int changed, int classId) {
        this.classId = classId;
        this.banners = banners;
        this.$scope = modifier;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The branch is fixed at construction, so one instance always draws the same composable.
        // For example, classId 1 and classId 5 both take the BannerRow path.
        switch (this.classId) {
            case 0:
                // Each branch sets the lowest bit of the stored mask before updateChangedFlags
                // adjusts it, then ignores the second invoke argument.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                BannerSectionKt.BannerCarousel(this.banners, this.$scope, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                BannerSectionKt.BannerRow(this.banners, this.$scope, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
