/*
 * Puts the hosting activity's window into the mode of what it shows: browse (shell, catalog,
 * activation) shows the system bars; player (the full-screen player screen) hides them.
 */
package tv.fenmelio.android.patch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class MobileWindow152 {
    private MobileWindow152() {
    }

    public static void browse(Context context) {
        apply(context, false);
    }

    public static void player(Composer composer) {
        apply((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()), true);
    }

    private static void apply(Context context, boolean player) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return;
        WindowInsetsController controller = ((Activity) context).getWindow().getInsetsController();
        if (controller == null) return;
        if (player) {
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsets.Type.systemBars());
        } else {
            controller.show(WindowInsets.Type.systemBars());
        }
    }
}
