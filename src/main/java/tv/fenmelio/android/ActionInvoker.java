/*
 * An action that either sets state to true, for kind 0, or, for any other kind, reads a () -> Unit
 * out of state and runs it.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0<Unit> {
   public final int kind;
   public final MutableState state;

   public ActionInvoker(MutableState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Unit invoke() {
      switch (this.kind) {
         case 0:
            Boolean value = Boolean.TRUE;
            this.state.setValue(value);
            return Unit.INSTANCE;
         default:
            // The state holds the action to run
            ((Function0) this.state.getValue()).invoke();
            return Unit.INSTANCE;
      }
   }
}
