/*
 * A pointer input handler that, when both enabled and pressedState are false, hands the scope and
 * a CallbackLambda wrapping onGesture to detectTapGestures as its tap callback.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

public final class PointerGestureHandler implements PointerInputEventHandler {
   public final boolean enabled;
   public final MutableState pressedState;
   public final Function1 onGesture;

   public PointerGestureHandler(MutableState pressedState, Function1 onGesture, boolean enabled) {
      this.enabled = enabled;
      this.pressedState = pressedState;
      this.onGesture = onGesture;
   }

   @Override
   public final Object invoke(PointerInputScope scope, Continuation continuation) {
      Unit unit = Unit.INSTANCE;
      if (!this.enabled && !(Boolean) this.pressedState.getValue()) {
         Object outcome = ComposeInterop.detectTapGestures(scope, (Function1) new CallbackLambda(1, this.onGesture), continuation);
         // When detectTapGestures returns COROUTINE_SUSPENDED, that marker is passed back unchanged. Any
         // other outcome, and the skipped case, returns Unit.INSTANCE.
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }
      }

      return unit;
   }
}
