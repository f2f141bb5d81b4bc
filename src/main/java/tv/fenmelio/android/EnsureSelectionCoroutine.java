/*
 * A coroutine body that checks whether the value held in selected is one of values. If it is not,
 * the value is replaced with a4.p_2.z0 of the list. k builds a fresh instance for each
 * continuation, and j runs that instance through p.
 */
package tv.fenmelio.android;

import java.util.List;

public final class EnsureSelectionCoroutine extends f4.i_2 implements n4.e_2 {
    public final List values;
    public final Q.W_2 selected;

    public EnsureSelectionCoroutine(List list, Q.W_2 mutableState, d4.c_2 continuation) {
        this.values = list;
        this.selected = mutableState;
        super(2, continuation);
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        A4.A_2 scope = (A4.A_2) obj;
        EnsureSelectionCoroutine coroutine = (EnsureSelectionCoroutine) k((d4.c_2) obj2, scope);
        Z3.o_2 unit = Z3.o_2.a;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final d4.c_2 k(d4.c_2 continuation, Object obj) {
        return new EnsureSelectionCoroutine(this.values, this.selected, continuation);
    }

    @Override
    public final Object p(Object obj) {
        a4.D_2.R(obj);
        N.J unused = BannerSectionKt.defaultColors;
        Q.W_2 mutableState = this.selected;
        SettingsOption value = (SettingsOption) mutableState.getValue();
        List values = this.values;
        // A selection that is in the list is left as it is. Only a value the list lacks is
        // replaced; this includes null when the list holds no null.
        if (!values.contains(value)) {
            mutableState.setValue((SettingsOption) a4.p_2.z0(values));
        }
        return Z3.o_2.a;
    }
}
