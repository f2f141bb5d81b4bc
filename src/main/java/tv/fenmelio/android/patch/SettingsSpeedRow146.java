/*
 * Renders a "Speed test" settings button through BannerSectionKt.SettingsActionButton, then calls
 * e_2.b with c_2.g(m_2.b, 12f). The click handler is an OpenSpeedTest holding the Context read
 * through the composer. It is kept between calls via composer.L and composer.g0.
 */
package tv.fenmelio.android.patch;

import Q.o_2;

import android.content.Context;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import c0.m_2;

import n4.a_2;

import tv.fenmelio.android.BannerSectionKt;

import v.e_2;

/**
 * Settings row that opens the speed test, followed by a spacer.
 */
public final class SettingsSpeedRow146 {
    private SettingsSpeedRow146() {
    }

    public static void render(o_2 composer) {
        composer.W(1397764422);
        Context context = (Context) composer.k(AndroidCompositionLocals_androidKt.b);
        boolean contextChanged = composer.i(context);
        Object existingAction = composer.L();
        OpenSpeedTest action;
        // A new handler is built and stored with g0 only when i reports the context as changed or
        // the stored value is not an OpenSpeedTest. Otherwise the stored instance is reused, so
        // the button receives the same action object each time.
        if (contextChanged || !(existingAction instanceof OpenSpeedTest)) {
            action = new OpenSpeedTest(context);
            composer.g0(action);
        } else {
            action = (OpenSpeedTest) existingAction;
        }
        BannerSectionKt.SettingsActionButton("Speed test", true, action, composer, 0, 0);
        e_2.b(composer, c_2.g(m_2.b, 12f));
        composer.p(false);
    }

    /**
     * Holds the Context captured at render time. a() opens SpeedTest146 with it and returns
     * Z3.o_2.a.
     */
    private static final class OpenSpeedTest implements a_2 {
        private final Context context;

        OpenSpeedTest(Context context) {
            this.context = context;
        }

        @Override
        public Object a() {
            SpeedTest146.show(context);
            return Z3.o_2.a;
        }
    }
}
