/*
 * An action that writes a boolean into state. Kinds 0 and 1 store flag as given, while any other
 * kind only ever sets true and does nothing when flag is false.
 */
package tv.fenmelio.android;

public final class BooleanStateAction implements n4.a_2 {
   public final int kind;
   public final boolean flag;
   public final Q.W_2 state;

   public BooleanStateAction(boolean flag, Q.W_2 state, int kind) {
      this.kind = kind;
      this.flag = flag;
      this.state = state;
   }

   @Override
   public final Object a() {
      Z3.o_2 unit = Z3.o_2.a;
      Q.W_2 state = this.state;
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
               N.J defaultColors = BannerSectionKt.DefaultColors;
               state.setValue(Boolean.TRUE);
            }

            return unit;
      }
   }
}
