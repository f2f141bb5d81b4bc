/*
 * Holds every argument of one BannerSectionKt.ReorderRow call so the row can be drawn again with
 * the Composer passed to invoke. The arguments are an index and item count, a title, mode and
 * focus flags, a focus direction, a requester and four callbacks. Two masks are stored: changed
 * has its lowest bit set before updateChangedFlags, while the defaults mask goes through
 * updateChangedFlags unchanged.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerOverlayContent implements Function2 {
    public final int $changed;
    public final int $default;
    public final int index;
    public final String title;
    public final int itemCount;
    public final boolean reorderMode;
    public final boolean focused;
    /**
     * Passed straight through to ReorderRow; the int is not interpreted here.
     */
    public final int focusDirection;
    public final h0.q_2 requester;
    public final Function0 $onPrevious;
    public final Function0 $onNext;
    public final Function0 $onBack;
    public final Function0 $onSelect;

    public PlayerOverlayContent(int index, String title, int itemCount, boolean reorderMode, boolean focused, int focusDirection, h0.q_2 requester, Function0 onPrevious, Function0 onNext, Function0 onBack, Function0 onSelect, int changed, int defaults) {
        this.index = index;
        this.title = title;
        this.itemCount = itemCount;
        this.reorderMode = reorderMode;
        this.focused = focused;
        this.focusDirection = focusDirection;
        this.requester = requester;
        this.$onPrevious = onPrevious;
        this.$onNext = onNext;
        this.$onBack = onBack;
        this.$onSelect = onSelect;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$default);
        // The four callbacks are all Function0, so only their order ties each one to the right
        // parameter: previous, next, back, select. The three leading ints (index, item count,
        // focus direction) are likewise told apart only by position.
        BannerSectionKt.ReorderRow(this.index, this.title, this.itemCount, this.reorderMode, this.focused, this.focusDirection, this.requester, this.$onPrevious, this.$onNext, this.$onBack, this.$onSelect, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
