/*
 * Stores the arguments of one BannerSectionKt.LiveBrowseScreen call and replays that call from j
 * with the composer it is given. The arguments are the UI state, the view model, the initial-focus
 * flag, the modifier and a bit mask.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParameterizedContentLambda implements Function2 {
    public final int $$changed;
    public final Modifier $modifier;
    public final boolean $requestInitialFocus;
    public final PlayerUiState $uiState;
    public final PlayerViewModel $viewModel;
    public final int $variant;

    public ParameterizedContentLambda(PlayerUiState $uiState, PlayerViewModel $viewModel, boolean $requestInitialFocus, Modifier $modifier, int $changed, int $variant) {
        this.$variant = $variant;
        this.$uiState = $uiState;
        this.$viewModel = $viewModel;
        this.$requestInitialFocus = $requestInitialFocus;
        this.$modifier = $modifier;
        this.$$changed = $changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Both branches make the identical call, so $variant 0 and any other value draw the same
        // screen.
        switch (this.$variant) {
            case 0: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Bit 0 of the stored mask is forced on before updateChangedFlags, so a stored 0 goes in as
                // 1. The Integer argument is unboxed and otherwise unused.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                BannerSectionKt.LiveBrowseScreen(this.$uiState, this.$viewModel, this.$requestInitialFocus, this.$modifier, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                BannerSectionKt.LiveBrowseScreen(this.$uiState, this.$viewModel, this.$requestInitialFocus, this.$modifier, composer2, changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
