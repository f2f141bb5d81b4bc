/*
 * Holds five integer indices and a modifier so PlayerComposables.SubtitleStylePanel can be called
 * again with them. invoke takes the Composer from its first argument, ignores the second and
 * returns Unit.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChangeProfileAction implements Function2 {
    public final int $changed;
    public final Modifier $scope;
    public final int sizeIndex;
    public final int colorIndex;
    public final int backgroundIndex;
    public final int edgeIndex;
    public final int positionIndex;

    public ChangeProfileAction(int sizeIndex, int colorIndex, int backgroundIndex, int edgeIndex, int positionIndex, Modifier modifier, int changed) {
        this.sizeIndex = sizeIndex;
        this.colorIndex = colorIndex;
        this.backgroundIndex = backgroundIndex;
        this.edgeIndex = edgeIndex;
        this.positionIndex = positionIndex;
        this.$scope = modifier;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Sets the lowest bit of the stored mask before updateChangedFlags adjusts it for the new
        // call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        int position = this.positionIndex;
        Modifier modifier = this.$scope;
        // The five ints share one type, so their order is the only thing keeping each value on the
        // right parameter: size, color, background, edge, position. The constructor uses the same
        // order.
        PlayerComposables.SubtitleStylePanel(this.sizeIndex, this.colorIndex, this.backgroundIndex, this.edgeIndex, position, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
