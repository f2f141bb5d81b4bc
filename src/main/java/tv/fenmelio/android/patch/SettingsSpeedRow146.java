/*
 * Renders a "Speed test" settings button through BannerSectionKt.SettingsActionButton, then draws
 * a Spacer of height 12. The click handler is an OpenSpeedTest holding the Context read
 * through the composer. It is kept between calls via the composer's remembered value.
 */
package tv.fenmelio.android.patch;

import android.content.Context;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tv.fenmelio.android.ComposeInterop;
import tv.fenmelio.android.BannerSectionKt;

/**
 * Settings row that opens the speed test, followed by a spacer.
 */
public final class SettingsSpeedRow146 {
    private SettingsSpeedRow146() {
    }

    public static void render(Composer composer) {
        composer.startReplaceGroup(1397764422);
        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        boolean contextChanged = composer.changedInstance(context);
        Object existingAction = composer.rememberedValue();
        OpenSpeedTest action;
        // A new handler is built and remembered only when the context is reported as changed or
        // the stored value is not an OpenSpeedTest. Otherwise the stored instance is reused, so
        // the button receives the same action object each time.
        if (contextChanged || !(existingAction instanceof OpenSpeedTest)) {
            action = new OpenSpeedTest(context);
            composer.updateRememberedValue(action);
        } else {
            action = (OpenSpeedTest) existingAction;
        }
        BannerSectionKt.SettingsActionButton("Speed test", true, action, composer, 0, 0);
        SpacerKt.Spacer(ComposeInterop.height(Modifier.Companion, 12f), composer, 0);
        composer.endReplaceGroup();
    }

    /**
     * Holds the Context captured at render time. invoke() opens SpeedTest146 with it and returns
     * Unit.
     */
    private static final class OpenSpeedTest implements Function0<Unit> {
        private final Context context;

        OpenSpeedTest(Context context) {
            this.context = context;
        }

        @Override
        public Unit invoke() {
            SpeedTest146.show(context);
            return Unit.INSTANCE;
        }
    }
}
