/*
 * A suspend-style block that reconciles selection state with the current item list. pageCounter is
 * recomputed from itemsState or reset to zero, indexState is set to false when the list is empty,
 * and countState is capped at 2 or 1. As in the other blocks here, j copies the block through k
 * and runs p at once, so every instance acts on the shared state objects passed in.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;

public final class PageIndexUpdater extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final boolean hasMultiplePages;
   public final MutableState itemsState;
   public final MutableIntState pageCounter;
   public final MutableState indexState;
   public final MutableIntState countState;

   public PageIndexUpdater(boolean hasMultiplePages, MutableState itemsState, MutableIntState pageCounter, MutableState indexState, MutableIntState countState, Continuation continuation) {
      super(2, continuation);
      this.hasMultiplePages = hasMultiplePages;
      this.itemsState = itemsState;
      this.pageCounter = pageCounter;
      this.indexState = indexState;
      this.countState = countState;
   }

   @Override
   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      CoroutineScope coroutineScope = scope;
      PageIndexUpdater next = (PageIndexUpdater) create(coroutineScope, continuation);
      Unit unit = Unit.INSTANCE;
      next.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      MutableState indexState = this.indexState;
      MutableIntState countState = this.countState;
      return new PageIndexUpdater(this.hasMultiplePages, this.itemsState, this.pageCounter, indexState, countState, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      List presets = PlayerComposables.getSubtitleColors();
      State items = this.itemsState;
      boolean empty = ((List) items.getValue()).isEmpty();
      MutableIntState pageCounter = this.pageCounter;
      // An empty item list sets the track index to 0 and clears indexState through
      // writeState; a non-empty list leaves indexState alone.
      if (empty) {
         PlayerComposables.writeState(pageCounter, 0);
         PlayerComposables.writeState(this.indexState, false);
      } else {
         PlayerComposables.writeState(pageCounter, RangesKt.coerceIn(pageCounter.getIntValue(), 0, CollectionsKt.getLastIndex((List) items.getValue())));
      }

      MutableIntState countState = this.countState;
      int count = countState.getIntValue();
      int limit;
      // The cap is 2 when hasMultiplePages is true, else 1.
      if (this.hasMultiplePages) {
         limit = 2;
      } else {
         limit = 1;
      }

      // Only lowers the count: with the cap at 1 a count of 3 becomes 1, while 0 stays 0 and
      // negative values are kept as they are.
      countState.setIntValue(count > limit ? limit : count);
      return Unit.INSTANCE;
   }
}
