/*
 * Zero-argument callback that writes its stored string into a MutableState, so anything reading
 * that state sees the new value.
 */
package tv.fenmelio.android;

import androidx.compose.material3.ColorScheme;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetStringStateAction implements Function0<Unit> {
    public final int classId;
    public final MutableState state;
    public final String value;

    public SetStringStateAction(String value, MutableState state, int classId) {
        this.classId = classId;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        // Both branches perform the same state write, so the classId value never changes the
        // result.
        switch (this.classId) {
            case 0:
                ColorScheme defaultColors = BannerSectionKt.DefaultColors;
                this.state.setValue(this.value);
                return Unit.INSTANCE;
            default:
                ColorScheme defaultColors2 = BannerSectionKt.DefaultColors;
                this.state.setValue(this.value);
                return Unit.INSTANCE;
        }
    }
}
