/*
 * Wraps a selection callback: it stores the chosen CatalogItem's id in committedPreview140, sets
 * activePane to false, then returns the wrapped callback's result.
 */
package tv.fenmelio.android.patch;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

import tv.fenmelio.android.data.CatalogItem;

public final class LiveSelect implements Function1<Object, Object> {
    private final MutableState activePane;
    private final Function1 original;
    private final MutableState committedPreview140;

    public LiveSelect(MutableState activePane, Function1 original,
               MutableState committedPreview140) {
        this.activePane = activePane;
        this.original = original;
        this.committedPreview140 = committedPreview140;
    }

    @Override
    public Object invoke(Object o) {
        // The cast comes first, so a non-CatalogItem argument throws before either value changes.
        committedPreview140.setValue(((CatalogItem) o).getId());
        activePane.setValue(Boolean.FALSE);
        return original.invoke(o);
    }
}
