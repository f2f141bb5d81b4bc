/*
 * Runs as a one-shot suspend-style block that keeps three integer states in line with two lists.
 * pageCounter is recomputed against pageList. visiblePageCounter is recomputed against
 * selectedList, or reset to zero together with tabCounter when that list is empty. j builds a
 * fresh copy through k with the given continuation and runs its p body at once, so each launch
 * gets its own instance while sharing the same state objects.
 */
package tv.fenmelio.android;

import java.util.List;

public final class PageCountSync extends f4.i_2 implements n4.e_2 {
   public final List pageList;
   public final Object selectedList;
   public final Q.b0_2 pageCounter;
   public final Q.b0_2 tabCounter;
   public final Q.b0_2 visiblePageCounter;

   public PageCountSync(List pageList, List selectedList, Q.b0_2 pageCounter, Q.b0_2 tabCounter, Q.b0_2 visiblePageCounter, d4.c_2 continuation) {
      super(2, continuation);
      this.pageList = pageList;
      this.selectedList = selectedList;
      this.pageCounter = pageCounter;
      this.tabCounter = tabCounter;
      this.visiblePageCounter = visiblePageCounter;
   }

   @Override
   public final Object j(Object scope, Object continuation) {
      A4.A_2 coroutineScope = (A4.A_2) scope;
      PageCountSync next = (PageCountSync) k((d4.c_2) continuation, coroutineScope);
      Z3.o_2 unit = Z3.o_2.a;
      next.p(unit);
      return unit;
   }

   @Override
   public final d4.c_2 k(d4.c_2 continuation, Object value) {
      return new PageCountSync(this.pageList, (List) this.selectedList, this.pageCounter, this.tabCounter, this.visiblePageCounter, continuation);
   }

   @Override
   public final Object p(Object result) {
      a4.D_2.R(result);
      List presets = PlayerComposables.presetColors;
      Q.b0_2 pageCounter = this.pageCounter;
      // The page counter is always rewritten, even when pageList is empty, from its current value,
      // 0 and a4.q_2.c0 of the list.
      pageCounter.g(m3.a_2.j(pageCounter.f(), 0, a4.q_2.c0(this.pageList)));
      Object selected = this.selectedList;
      boolean empty = ((List) selected).isEmpty();
      Q.b0_2 visiblePageCounter = this.visiblePageCounter;
      // An empty selection zeroes both tabCounter and visiblePageCounter; otherwise only
      // visiblePageCounter is recomputed and tabCounter keeps its value.
      if (empty) {
         PlayerComposables.setCodecIndex(this.tabCounter, 0);
         PlayerComposables.setIntStateValue(visiblePageCounter, 0);
      } else {
         PlayerComposables.setIntStateValue(visiblePageCounter, m3.a_2.j(visiblePageCounter.f(), 0, a4.q_2.c0((List) selected)));
      }

      return Z3.o_2.a;
   }
}
