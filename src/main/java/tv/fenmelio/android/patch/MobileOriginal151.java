/*
 * Embeds SeasonsComposables.ContentSection in a frame layout. The constructor walks the context
 * chain to find the hosting MainActivity, builds the composition child from it and adds it filling
 * the frame. bind replaces that child's content with a callback that renders the given route,
 * state and view model; release calls disposeComposition() on the child once, after which bind does nothing.
 */
package tv.fenmelio.android.patch;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.ComposeView;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.PlayerUiState;
import tv.fenmelio.android.MainActivity;
import tv.fenmelio.android.PlayerViewModel;
import tv.fenmelio.android.SeasonsComposables;
import tv.fenmelio.android.HomeDestination;

/** Hosts the app's original Compose content from SeasonsComposables. */
public final class MobileOriginal151 extends FrameLayout {
    private final ComposeView composition;
    /**
     * Set by release; it stops later binds and repeated releases.
     */
    private boolean released;

    public MobileOriginal151(Context context) {
        super(context);
        composition = new ComposeView(activity(context));
        addView(composition, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    private static MainActivity activity(Context context) {
        Context current = context;
        // Unwraps ContextWrapper base contexts up to 16 times so that a very deep or cyclic chain
        // still ends; the base == current check stops a wrapper that returns itself.
        for (int iterations = 0; current != null && iterations < 16; iterations++) {
            if (current instanceof MainActivity) return (MainActivity) current;
            if (current instanceof ContextWrapper) {
                Context base = ((ContextWrapper) current).getBaseContext();
                if (base == current) break;
                current = base;
            } else break;
        }
        // Reached for a null context, a non-wrapper context, or after 16 unwraps without a
        // MainActivity.
        throw new IllegalArgumentException("Mobile controls require their host activity");
    }

    public void bind(
            Object state,
            Object viewModel,
            Object route,
            Object onNavigate) {
        if (released) return;
        // Arguments are captured untyped and cast only when the content runs, so a wrong type
        // throws ClassCastException then rather than in bind.
        composition.setContent(new Function2<Composer, Integer, Unit>() {
            @Override
            public Unit invoke(Composer composer, Integer changed) {
                SeasonsComposables.ContentSection(
                        (HomeDestination) route,
                        (PlayerUiState) state,
                        false,
                        (PlayerViewModel) viewModel,
                        (Function1) onNavigate,
                        SizeKt.fillMaxSize(Modifier.Companion, 1f),
                        composer,
                        0);
                return Unit.INSTANCE;
            }
        });
    }

    public void release() {
        if (released) return;
        released = true;
        composition.disposeComposition();
    }
}
