/*
 * Zero-argument callback that sets a name state to the stored string and an index state to a
 * number chosen by classId: 0 for classId 0, and 1 for any other value.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetStateIndexAction implements Function0<Unit> {
    public final int classId;
    public final MutableState nameState;
    public final MutableIntState intState;
    public final String nameValue;

    public SetStateIndexAction(String nameValue, MutableState nameState, MutableIntState intState, int classId) {
        this.classId = classId;
        this.nameValue = nameValue;
        this.nameState = nameState;
        this.intState = intState;
    }

    @Override
    public final Unit invoke() {
        switch (this.classId) {
            case 0:
                this.nameState.setValue(this.nameValue);
                // The name is written before the index, so both states change within one callback
                // run.
                this.intState.setIntValue(0);
                return Unit.INSTANCE;
            default:
                this.nameState.setValue(this.nameValue);
                // Any classId other than 0 lands here, so 1, 2 and -1 all store 1.
                this.intState.setIntValue(1);
                return Unit.INSTANCE;
        }
    }
}
