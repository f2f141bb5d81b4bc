/*
 * Wraps a selection callback: it stores the chosen CatalogItem's id in committedPreview140, sets
 * activePane to false, then returns the wrapped callback's result.
 */
package tv.fenmelio.android.patch;

import Q.W_2;

import n4.c_2;

import tv.fenmelio.android.data.CatalogItem;

public final class LiveSelect implements c_2 {
    private final W_2 activePane;
    private final c_2 original;
    private final W_2 committedPreview140;

    public LiveSelect(W_2 activePane, c_2 original,
               W_2 committedPreview140) {
        this.activePane = activePane;
        this.original = original;
        this.committedPreview140 = committedPreview140;
    }

    @Override
    public Object b(Object o) {
        // The cast comes first, so a non-CatalogItem argument throws before either value changes.
        committedPreview140.setValue(((CatalogItem) o).getId());
        activePane.setValue(Boolean.FALSE);
        return original.b(o);
    }
}
