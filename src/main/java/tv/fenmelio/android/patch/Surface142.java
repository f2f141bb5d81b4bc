/*
 * Replaces one inflation request, for the texture layout id with no root and no attaching on API
 * 24 and up, with a directly constructed PlayerView; every other request goes to the normal
 * LayoutInflater.
 */
package tv.fenmelio.android.patch;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.ui.PlayerView;

public final class Surface142 {
    private static final int TEXTURE_LAYOUT = 0x7f090013;

    private Surface142() {}

    // Builds the player view in code instead of inflating the texture layout.
    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root,
                               boolean attach) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                layout == TEXTURE_LAYOUT && root == null && !attach) {
            PlayerView view = new PlayerView(inflater.getContext(), null);
            // Only on API 34 is the compose surface sync workaround turned on.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                view.setEnableComposeSurfaceSyncWorkaround(true);
            }
            return view;
        }
        return inflater.inflate(layout, root, attach);
    }
}
