/*
 * A click action that writes index into selected, resets the focus position to 0, and returns
 * Unit.INSTANCE.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekLambda implements Function0 {
    public final int index;
    public final MutableIntState selected;
    public final MutableIntState focus;

    public SeekLambda(int i, MutableIntState selected, MutableIntState focus) {
        this.index = i;
        this.selected = selected;
        this.focus = focus;
    }

    @Override
    public final Object invoke() {
        this.selected.setIntValue(this.index);
        // Focus always returns to position 0 when a new index is chosen.
        BannerSectionKt.setFocusIndex(this.focus, 0);
        return Unit.INSTANCE;
    }
}
