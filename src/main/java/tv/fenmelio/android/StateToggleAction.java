/*
 * A no-argument action that sets a boolean state and bumps a counter in one step; kind 0 sets the
 * flag to false and any other kind sets it to true.
 */
package tv.fenmelio.android;

import java.util.List;

public final class StateToggleAction implements n4.a_2 {
   public final int kind;
   public final Q.W_2 flagState;
   public final Q.b0_2 counter;

   public StateToggleAction(Q.W_2 flagState, Q.b0_2 counter, int kind) {
      this.kind = kind;
      this.flagState = flagState;
      this.counter = counter;
   }

   @Override
   public final Object a() {
      Z3.o_2 unit = Z3.o_2.a;
      Q.b0_2 counter = this.counter;
      Q.W_2 flagState = this.flagState;
      // Both branches raise the counter by one from its current value; kind 0 writes it directly
      // with g, while other kinds go through PlayerComposables.writeIntState.
      switch (this.kind) {
         case 0:
            flagState.setValue(Boolean.FALSE);
            counter.g(counter.f() + 1);
            return unit;
         default:
            List presets = PlayerComposables.presetColors;
            flagState.setValue(Boolean.TRUE);
            PlayerComposables.writeIntState(counter, counter.f() + 1);
            return unit;
      }
   }
}
