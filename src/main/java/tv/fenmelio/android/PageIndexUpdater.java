/*
 * A suspend-style block that reconciles selection state with the current item list. pageCounter is
 * recomputed from itemsState or reset to zero, indexState is set to false when the list is empty,
 * and countState is capped at 2 or 1. As in the other blocks here, j copies the block through k
 * and runs p at once, so every instance acts on the shared state objects passed in.
 */
package tv.fenmelio.android;

import java.util.List;

public final class PageIndexUpdater extends f4.i_2 implements n4.e_2 {
   public final boolean hasMultiplePages;
   public final Q.W_2 itemsState;
   public final Q.b0_2 pageCounter;
   public final Q.W_2 indexState;
   public final Q.b0_2 countState;

   public PageIndexUpdater(boolean hasMultiplePages, Q.W_2 itemsState, Q.b0_2 pageCounter, Q.W_2 indexState, Q.b0_2 countState, d4.c_2 continuation) {
      super(2, continuation);
      this.hasMultiplePages = hasMultiplePages;
      this.itemsState = itemsState;
      this.pageCounter = pageCounter;
      this.indexState = indexState;
      this.countState = countState;
   }

   @Override
   public final Object j(Object scope, Object continuation) {
      A4.A_2 coroutineScope = (A4.A_2) scope;
      PageIndexUpdater next = (PageIndexUpdater) k((d4.c_2) continuation, coroutineScope);
      Z3.o_2 unit = Z3.o_2.a;
      next.p(unit);
      return unit;
   }

   @Override
   public final d4.c_2 k(d4.c_2 continuation, Object value) {
      Q.W_2 indexState = this.indexState;
      Q.b0_2 countState = this.countState;
      return new PageIndexUpdater(this.hasMultiplePages, this.itemsState, this.pageCounter, indexState, countState, continuation);
   }

   @Override
   public final Object p(Object result) {
      a4.D_2.R(result);
      List presets = PlayerComposables.presetColors;
      Q.N0_2 items = this.itemsState;
      boolean empty = ((List) items.getValue()).isEmpty();
      Q.b0_2 pageCounter = this.pageCounter;
      // An empty item list sets the track index to 0 and clears indexState through
      // setAudioExpanded; a non-empty list leaves indexState alone.
      if (empty) {
         PlayerComposables.setTrackIndex(pageCounter, 0);
         PlayerComposables.setAudioExpanded(this.indexState, false);
      } else {
         PlayerComposables.setTrackIndex(pageCounter, m3.a_2.j(pageCounter.f(), 0, a4.q_2.c0((List) items.getValue())));
      }

      Q.b0_2 countState = this.countState;
      int count = countState.f();
      int limit;
      // The cap is 2 when hasMultiplePages is true, else 1.
      if (this.hasMultiplePages) {
         limit = 2;
      } else {
         limit = 1;
      }

      // Only lowers the count: with the cap at 1 a count of 3 becomes 1, while 0 stays 0 and
      // negative values are kept as they are.
      countState.g(count > limit ? limit : count);
      return Z3.o_2.a;
   }
}
