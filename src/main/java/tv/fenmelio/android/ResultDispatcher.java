/*
 * A suspend-style block that computes a new BrowseState with
 * PlayerComposables.updateChannelSelection from the captured source and items, then passes it to
 * callback. j builds a copy through k bound to the given continuation and runs p on it right away.
 * The copy shares callback, source and items with the original.
 */
package tv.fenmelio.android;

import java.util.List;

public final class ResultDispatcher extends f4.i_2 implements n4.e_2 {
   public final n4.c_2 callback;
   public final BrowseState source;
   public final List items;

   public ResultDispatcher(n4.c_2 callback, BrowseState source, List items, d4.c_2 continuation) {
      super(2, continuation);
      this.callback = callback;
      this.source = source;
      this.items = items;
   }

   @Override
   public final Object j(Object scope, Object continuation) {
      A4.A_2 coroutineScope = (A4.A_2) scope;
      ResultDispatcher next = (ResultDispatcher) k((d4.c_2) continuation, coroutineScope);
      Z3.o_2 unit = Z3.o_2.a;
      next.p(unit);
      return unit;
   }

   @Override
   public final d4.c_2 k(d4.c_2 continuation, Object value) {
      BrowseState source = this.source;
      List items = this.items;
      return new ResultDispatcher(this.callback, source, items, continuation);
   }

   @Override
   public final Object p(Object result) {
      a4.D_2.R(result);
      BrowseState updated = PlayerComposables.updateChannelSelection(this.source, this.items);
      this.callback.b(updated);
      return Z3.o_2.a;
   }
}
