/*
 * A no-argument action that hands the stored HomeDestination to the callback when invoked and
 * returns Unit.
 */
package tv.fenmelio.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchAction implements Function0<Unit> {
   public final int kind;
   public final Function1<HomeDestination, Unit> callback;
   public final HomeDestination argument;

   public DispatchAction(int kind, Function1<HomeDestination, Unit> callback, HomeDestination argument) {
      this.kind = kind;
      this.callback = callback;
      this.argument = argument;
   }

   @Override
   public final Unit invoke() {
      // Every kind, including values other than 0 and 1, takes the same path, so kind does not
      // change the outcome.
      switch (this.kind) {
         case 0:
            this.callback.invoke(this.argument);
            return Unit.INSTANCE;
         case 1:
            this.callback.invoke(this.argument);
            return Unit.INSTANCE;
         default:
            this.callback.invoke(this.argument);
            return Unit.INSTANCE;
      }
   }
}
