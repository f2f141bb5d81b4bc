/*
 * A suspend-style block that, given a context, gets the ImageLoader from Coil.imageLoader and
 * clears its memory cache when there is one. It then clears its disk cache. invoke copies the
 * block through create and returns invokeSuspend's result, which is Unit when the disk cache
 * exists and null when it does not.
 */
package tv.fenmelio.android;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PlayerCacheReleaser extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;

   public PlayerCacheReleaser(Context context, Continuation<Object> continuation) {
      super(2, continuation);
      this.context = context;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
      return ((PlayerCacheReleaser) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new PlayerCacheReleaser(this.context, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      coil.ImageLoader database = coil.Coil.imageLoader(this.context);
      coil.memory.MemoryCache pending = database.getMemoryCache();
      if (pending != null) {
         pending.clear();
      }

      coil.disk.DiskCache holder = database.getDiskCache();
      Unit outcome;
      if (holder != null) {
         // clear removes every entry of the disk cache under the cache's own lock.
         holder.clear();
         outcome = Unit.INSTANCE;
      } else {
         outcome = null;
      }

      return outcome;
   }
}
