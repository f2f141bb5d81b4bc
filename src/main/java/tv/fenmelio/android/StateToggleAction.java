/*
 * A no-argument action that sets a boolean state and bumps a counter in one step; kind 0 sets the
 * flag to false and any other kind sets it to true.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.util.List;

public final class StateToggleAction implements Function0<Unit> {
   public final int kind;
   public final MutableState flagState;
   public final MutableIntState counter;

   public StateToggleAction(MutableState flagState, MutableIntState counter, int kind) {
      this.kind = kind;
      this.flagState = flagState;
      this.counter = counter;
   }

   @Override
   public final Unit invoke() {
      Unit unit = Unit.INSTANCE;
      MutableIntState counter = this.counter;
      MutableState flagState = this.flagState;
      // Both branches raise the counter by one from its current value; kind 0 writes it directly
      // with g, while other kinds go through PlayerComposables.writeState.
      switch (this.kind) {
         case 0:
            flagState.setValue(Boolean.FALSE);
            counter.setIntValue(counter.getIntValue() + 1);
            return unit;
         default:
            List presets = PlayerComposables.getSubtitleColors();
            flagState.setValue(Boolean.TRUE);
            PlayerComposables.writeState(counter, counter.getIntValue() + 1);
            return unit;
      }
   }
}
