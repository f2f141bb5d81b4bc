/*
 * Effect cleanup that, when disposed, sets the view's keep-screen-on flag back to the value passed
 * in as wasKeepScreenOn.
 */
package tv.fenmelio.android;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;

public final class KeepScreenOnAction implements DisposableEffectResult {
    public final View view;
    public final boolean wasKeepScreenOn;

    public KeepScreenOnAction(View view, boolean wasKeepScreenOn) {
        this.view = view;
        this.wasKeepScreenOn = wasKeepScreenOn;
    }

    @Override
    public final void dispose() {
        this.view.setKeepScreenOn(this.wasKeepScreenOn);
    }
}
