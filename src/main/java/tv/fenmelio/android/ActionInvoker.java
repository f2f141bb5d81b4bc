/*
 * An action that either sets state to true, for kind 0, or, for any other kind, reads an n4.a_2
 * out of state and runs it.
 */
package tv.fenmelio.android;

public final class ActionInvoker implements n4.a_2 {
   public final int kind;
   public final Q.W_2 state;

   public ActionInvoker(Q.W_2 state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0:
            Boolean value = Boolean.TRUE;
            this.state.setValue(value);
            return Z3.o_2.a;
         default:
            // The state holds the action to run
            ((n4.a_2) this.state.getValue()).a();
            return Z3.o_2.a;
      }
   }
}
