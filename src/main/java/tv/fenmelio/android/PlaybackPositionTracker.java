/*
 * A suspend-style block built from a start time and two shared states. invoke creates a copy
 * through create bound to the given continuation and returns the result of its invokeSuspend,
 * which is Unit. create passes startTimeMs, positionState and bufferingState to the copy but not
 * lastPosition or retryIndex, so those mutable fields start at null and 0 in every copy.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
public final class PlaybackPositionTracker extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public String lastPosition;
   public int retryIndex;
   public final long startTimeMs;
   public final MutableState positionState;
   public final MutableState bufferingState;

   public PlaybackPositionTracker(long startTimeMs, MutableState positionState, MutableState bufferingState, Continuation continuation) {
      super(2, continuation);
      this.startTimeMs = startTimeMs;
      this.positionState = positionState;
      this.bufferingState = bufferingState;
   }

   @Override
   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      CoroutineScope coroutineScope = scope;
      return ((PlaybackPositionTracker) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      MutableState positionState = this.positionState;
      MutableState bufferingState = this.bufferingState;
      return new PlaybackPositionTracker(this.startTimeMs, positionState, bufferingState, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      return Unit.INSTANCE;
   }
}
