/*
 * Stores the arguments of one BannerSectionKt.LiveBrowseScreen call and replays that call from j
 * with the composer it is given. The arguments are the UI state, the view model, the initial-focus
 * flag, the modifier and a bit mask.
 */
package tv.fenmelio.android;

public final class ParameterizedContentLambda implements n4.e_2 {
    public final int $$changed;
    public final c0.p_2 $modifier;
    public final boolean $requestInitialFocus;
    public final PlayerUiState $uiState;
    public final PlayerViewModel $viewModel;
    public final int $variant;

    public ParameterizedContentLambda(PlayerUiState $uiState, PlayerViewModel $viewModel, boolean $requestInitialFocus, c0.p_2 $modifier, int $changed, int $variant) {
        this.$variant = $variant;
        this.$uiState = $uiState;
        this.$viewModel = $viewModel;
        this.$requestInitialFocus = $requestInitialFocus;
        this.$modifier = $modifier;
        this.$$changed = $changed;
    }

    @Override
    public final Object j(Object composerObject, Object changedObject) {
        // Both branches make the identical call, so $variant 0 and any other value draw the same
        // screen.
        switch (this.$variant) {
            case 0: {
                Q.o_2 composer = (Q.o_2) composerObject;
                ((Integer) changedObject).intValue();
                // Bit 0 of the stored mask is forced on before Q.b_2.B, so a stored 0 goes in as
                // 1. The Integer argument is unboxed and otherwise unused.
                int changed = Q.b_2.B(this.$$changed | 1);
                BannerSectionKt.LiveBrowseScreen(this.$uiState, this.$viewModel, this.$requestInitialFocus, this.$modifier, composer, changed);
                return Z3.o_2.a;
            }
            default: {
                Q.o_2 composer2 = (Q.o_2) composerObject;
                ((Integer) changedObject).intValue();
                int changed2 = Q.b_2.B(this.$$changed | 1);
                BannerSectionKt.LiveBrowseScreen(this.$uiState, this.$viewModel, this.$requestInitialFocus, this.$modifier, composer2, changed2);
                return Z3.o_2.a;
            }
        }
    }
}
