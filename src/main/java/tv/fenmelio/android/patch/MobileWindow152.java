/*
 * Puts the phone's window into one of two modes. Browse, for every screen but the player: any
 * orientation, system bars shown. Player, for full-screen playback: landscape, system bars hidden
 * until swiped in. A television's window is left as it is.
 */
package tv.fenmelio.android.patch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class MobileWindow152 {
    private MobileWindow152() {}

    public static void browse(Context context) {
        apply(context, false);
    }

    /** Called from the player's composition; the context is the composition's LocalContext. */
    public static void player(Composer composer) {
        apply((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()), true);
    }

    private static void apply(Context context, boolean player) {
        Activity activity = activity(context);
        if (activity == null || DeviceUi151.isTelevision(activity)) return;
        int orientation = player ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (activity.getRequestedOrientation() != orientation) activity.setRequestedOrientation(orientation);
        if (Build.VERSION.SDK_INT < 30) {
            activity.getWindow().getDecorView().setSystemUiVisibility(player ? View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
            return;
        }
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        if (bars == null) return;
        if (player) {
            bars.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            bars.hide(WindowInsets.Type.systemBars());
        } else {
            bars.show(WindowInsets.Type.systemBars());
        }
    }

    private static Activity activity(Context context) {
        for (int depth = 0; context != null && depth < 16; depth++) {
            if (context instanceof Activity) return (Activity) context;
            if (!(context instanceof ContextWrapper)) break;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
