/*
 * Wraps a MobileSettings152 view for a composable caller. renderSettings passes AndroidView three
 * callbacks: FACTORY builds the view from the Context it is given, the update callback forwards
 * the current arguments to the view's bind, and RELEASE tears the view down.
 */
package tv.fenmelio.android.patch;

import kotlin.Unit;

import android.content.Context;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import kotlin.jvm.functions.Function1;

public final class MobileBridge152 {
    private MobileBridge152() {
    }

    public static void renderSettings(Object bootstrap, boolean busy, boolean active,
                                      Object deactivate, Object reload, Object back,
                                      Object extra, Object composer, int flags) {
        // The update callback runs with the existing view and pushes bootstrap, busy, deactivate,
        // reload and back into bind, so the view always reflects the latest call.
        AndroidView_androidKt.AndroidView(FACTORY, SizeKt.fillMaxSize(Modifier.Companion, 1f), null, RELEASE, new
                Function1() {
                    @Override
                    public Object invoke(Object view) {
                        ((MobileSettings152) view).bind(bootstrap, busy, deactivate, reload, back);
                        return Unit.INSTANCE;
                    }
                }, (Composer) composer, 0, 0);
    }

    private static final Function1 FACTORY = new Function1() {
        @Override
        public Object invoke(Object context) {
            return new MobileSettings152((Context) context);
        }
    };

    /**
     * Calls release so the view drops its state when it leaves the composition.
     */
    private static final Function1 RELEASE = new Function1() {
        @Override
        public Object invoke(Object view) {
            ((MobileSettings152) view).release();
            return Unit.INSTANCE;
        }
    };
}
