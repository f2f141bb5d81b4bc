/*
 * Runs as a one-shot suspend-style block that keeps three integer states in line with two lists.
 * pageCounter is recomputed against pageList. visiblePageCounter is recomputed against
 * selectedList, or reset to zero together with tabCounter when that list is empty. j builds a
 * fresh copy through k with the given continuation and runs its p body at once, so each launch
 * gets its own instance while sharing the same state objects.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;

public final class PageCountSync extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final List pageList;
   public final Object selectedList;
   public final MutableIntState pageCounter;
   public final MutableIntState tabCounter;
   public final MutableIntState visiblePageCounter;

   public PageCountSync(List pageList, List selectedList, MutableIntState pageCounter, MutableIntState tabCounter, MutableIntState visiblePageCounter, Continuation continuation) {
      super(2, continuation);
      this.pageList = pageList;
      this.selectedList = selectedList;
      this.pageCounter = pageCounter;
      this.tabCounter = tabCounter;
      this.visiblePageCounter = visiblePageCounter;
   }

   @Override
   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      CoroutineScope coroutineScope = scope;
      PageCountSync next = (PageCountSync) create(coroutineScope, continuation);
      Unit unit = Unit.INSTANCE;
      next.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new PageCountSync(this.pageList, (List) this.selectedList, this.pageCounter, this.tabCounter, this.visiblePageCounter, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      List presets = PlayerComposables.getSubtitleColors();
      MutableIntState pageCounter = this.pageCounter;
      // The page counter is always rewritten, kept between 0 and the list's last index, and 0 when
      // pageList is empty.
      pageCounter.setIntValue(RangesKt.coerceIn(pageCounter.getIntValue(), 0, Math.max(0, CollectionsKt.getLastIndex(this.pageList))));
      Object selected = this.selectedList;
      boolean empty = ((List) selected).isEmpty();
      MutableIntState visiblePageCounter = this.visiblePageCounter;
      // An empty selection zeroes both tabCounter and visiblePageCounter; otherwise only
      // visiblePageCounter is recomputed and tabCounter keeps its value.
      if (empty) {
         PlayerComposables.writeState(this.tabCounter, 0);
         PlayerComposables.writeState(visiblePageCounter, 0);
      } else {
         PlayerComposables.writeState(visiblePageCounter, RangesKt.coerceIn(visiblePageCounter.getIntValue(), 0, CollectionsKt.getLastIndex((List) selected)));
      }

      return Unit.INSTANCE;
   }
}
