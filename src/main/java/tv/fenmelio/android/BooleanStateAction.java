/*
 * An action that writes a boolean into state. Kinds 0 and 1 store flag as given, while any other
 * kind only ever sets true and does nothing when flag is false.
 */
package tv.fenmelio.android;

import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanStateAction implements Function0<Unit> {
   public final int kind;
   public final boolean flag;
   public final MutableState state;

   public BooleanStateAction(boolean flag, MutableState state, int kind) {
      this.kind = kind;
      this.flag = flag;
      this.state = state;
   }

   @Override
   public final Unit invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState state = this.state;
      boolean flag = this.flag;
      switch (this.kind) {
         case 0:
            state.setValue(flag);
            return unit;
         case 1:
            state.setValue(flag);
            return unit;
         default:
            // A false flag leaves state untouched here, so this kind can never clear it.
            if (flag) {
               ColorScheme defaultColors = BannerSectionKt.DefaultColors;
               state.setValue(Boolean.TRUE);
            }

            return unit;
      }
   }
}
