/*
 * A no-argument action that hands the stored HomeDestination to the callback when invoked and
 * returns Z3.o_2.a.
 */
package tv.fenmelio.android;

public final class DispatchAction implements n4.a_2 {
   public final int kind;
   public final n4.c_2 callback;
   public final HomeDestination argument;

   public DispatchAction(int kind, n4.c_2 callback, HomeDestination argument) {
      this.kind = kind;
      this.callback = callback;
      this.argument = argument;
   }

   @Override
   public final Object a() {
      // Every kind, including values other than 0 and 1, takes the same path, so kind does not
      // change the outcome.
      switch (this.kind) {
         case 0:
            this.callback.b(this.argument);
            return Z3.o_2.a;
         case 1:
            this.callback.b(this.argument);
            return Z3.o_2.a;
         default:
            this.callback.b(this.argument);
            return Z3.o_2.a;
      }
   }
}
