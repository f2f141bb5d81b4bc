/*
 * A pointer input handler that, when both enabled and pressedState are false, hands the scope and
 * a CallbackLambda wrapping onGesture to r.i1_2.d.
 */
package tv.fenmelio.android;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerGestureHandler implements PointerInputEventHandler {
   public final boolean enabled;
   public final Q.W_2 pressedState;
   public final n4.c_2 onGesture;

   public PointerGestureHandler(Q.W_2 pressedState, n4.c_2 onGesture, boolean enabled) {
      this.enabled = enabled;
      this.pressedState = pressedState;
      this.onGesture = onGesture;
   }

   @Override
   public final Object invoke(v0.t_2 scope, d4.c_2 continuation) {
      Z3.o_2 unit = Z3.o_2.a;
      if (!this.enabled && !(Boolean) this.pressedState.getValue()) {
         Object outcome = r.i1_2.d(scope, new CallbackLambda(1, this.onGesture), continuation);
         // When d returns e4.a_2.COROUTINE_SUSPENDED, that marker is passed back unchanged. Any
         // other outcome, and the skipped case, returns Z3.o_2.a.
         if (outcome == e4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
         }
      }

      return unit;
   }
}
