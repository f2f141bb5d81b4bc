/*
 * A suspend-style block that computes a new LiveBrowserState with
 * PlayerComposables.clampLiveBrowserState from the captured source and items, then passes it to
 * callback. j builds a copy through k bound to the given continuation and runs p on it right away.
 * The copy shares callback, source and items with the original.
 */
package tv.fenmelio.android;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;

public final class ResultDispatcher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final Function1 callback;
   public final LiveBrowserState source;
   public final List items;

   public ResultDispatcher(Function1 callback, LiveBrowserState source, List items, Continuation continuation) {
      super(2, continuation);
      this.callback = callback;
      this.source = source;
      this.items = items;
   }

   @Override
   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      CoroutineScope coroutineScope = scope;
      ResultDispatcher next = (ResultDispatcher) create(coroutineScope, continuation);
      Unit unit = Unit.INSTANCE;
      next.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      LiveBrowserState source = this.source;
      List items = this.items;
      return new ResultDispatcher(this.callback, source, items, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      LiveBrowserState updated = PlayerComposables.clampLiveBrowserState(this.source, this.items);
      this.callback.invoke(updated);
      return Unit.INSTANCE;
   }
}
