/*
 * A coroutine body that keeps the selected DetailsSection valid. If the value held is not in
 * sections, it is reset to DetailsSection.Actions. k builds a new instance for each continuation,
 * and j runs it through p.
 */
package tv.fenmelio.android;

import java.util.List;

public final class SelectDefaultCoroutine extends f4.i_2 implements n4.e_2 {
    public final List sections;
    public final Q.W_2 selectedSection;

    public SelectDefaultCoroutine(List list, Q.W_2 mutableState, d4.c_2 continuation) {
        this.sections = list;
        this.selectedSection = mutableState;
        super(2, continuation);
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        A4.A_2 scope = (A4.A_2) obj;
        SelectDefaultCoroutine coroutine = (SelectDefaultCoroutine) k((d4.c_2) obj2, scope);
        Z3.o_2 unit = Z3.o_2.a;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final d4.c_2 k(d4.c_2 continuation, Object obj) {
        return new SelectDefaultCoroutine(this.sections, this.selectedSection, continuation);
    }

    @Override
    public final Object p(Object obj) {
        a4.D_2.R(obj);
        N.J unused = BannerSectionKt.defaultColors;
        Q.W_2 mutableState = this.selectedSection;
        DetailsSection value = (DetailsSection) mutableState.getValue();
        if (!this.sections.contains(value)) {
            // Actions is set even when sections does not contain it. For example, with an empty
            // sections list, any selection becomes Actions.
            mutableState.setValue(DetailsSection.Actions);
        }
        return Z3.o_2.a;
    }
}
