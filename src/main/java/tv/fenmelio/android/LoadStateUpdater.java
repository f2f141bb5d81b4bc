/*
 * A suspend-style block that tracks whether the session's playingUrl is set. It keeps loadingState
 * true while the URL is set and counts each drop from true to false in retryCounter. invoke copies
 * the block through create with the new continuation and runs invokeSuspend on the copy
 * immediately.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PlayerUiState session;
   public final MutableState loadingState;
   public final MutableIntState retryCounter;

   public LoadStateUpdater(PlayerUiState session, MutableState loadingState, MutableIntState retryCounter, Continuation continuation) {
      super(2, continuation);
      this.session = session;
      this.loadingState = loadingState;
      this.retryCounter = retryCounter;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      LoadStateUpdater next = (LoadStateUpdater) create(coroutineScope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      next.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      MutableState loadingState = this.loadingState;
      MutableIntState retryCounter = this.retryCounter;
      return new LoadStateUpdater(this.session, loadingState, retryCounter, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      String playingUrl = this.session.getPlayingUrl();
      MutableState loadingState = this.loadingState;
      // A non-null URL only sets the flag; it never touches the counter.
      if (playingUrl != null) {
         loadingState.setValue(Boolean.TRUE);
      } else {
         // The counter moves only on a true-to-false change. If the flag is already false, a null
         // URL leaves both states as they are, so repeated runs with no URL add 1 at most once.
         if ((Boolean) loadingState.getValue()) {
            MutableIntState retryCounter = this.retryCounter;
            retryCounter.setIntValue(retryCounter.getIntValue() + 1);
            loadingState.setValue(Boolean.FALSE);
         }
      }

      return Unit.INSTANCE;
   }
}
