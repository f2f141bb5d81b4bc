/*
 * Wraps a MobileSettings152 view for a composable caller. renderSettings passes a_2.a three
 * callbacks: FACTORY builds the view from the Context it is given, the update callback forwards
 * the current arguments to the view's bind, and RELEASE tears the view down.
 */
package tv.fenmelio.android.patch;

import Z3.o_2;

import android.content.Context;

import androidx.compose.ui.viewinterop.a_2;

import n4.c_2;

public final class MobileBridge152 {
    private MobileBridge152() {
    }

    public static void renderSettings(Object bootstrap, boolean busy, boolean active,
                                      Object deactivate, Object reload, Object back,
                                      Object extra, Object composer, int flags) {
        // The update callback runs with the existing view and pushes bootstrap, busy, deactivate,
        // reload and back into bind, so the view always reflects the latest call.
        a_2.a(FACTORY, androidx.compose.foundation.layout.c_2.c, null, RELEASE, new
                c_2() {
                    @Override
                    public Object b(Object view) {
                        ((MobileSettings152) view).bind(bootstrap, busy, deactivate, reload, back);
                        return o_2.a;
                    }
                }, (Q.o_2) composer, 0);
    }

    private static final c_2 FACTORY = new c_2() {
        @Override
        public Object b(Object context) {
            return new MobileSettings152((Context) context);
        }
    };

    /**
     * Calls release so the view drops its state when it leaves the composition.
     */
    private static final c_2 RELEASE = new c_2() {
        @Override
        public Object b(Object view) {
            ((MobileSettings152) view).release();
            return o_2.a;
        }
    };
}
