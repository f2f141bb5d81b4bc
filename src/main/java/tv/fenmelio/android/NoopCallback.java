/*
 * A DisposableEffectResult whose dispose does nothing, for callers that need an instance but no
 * action.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.DisposableEffectResult;

public final class NoopCallback implements DisposableEffectResult {
   @Override
   public final void dispose() {
   }
}
