/*
 * A suspend-style block that, given a context, gets a c3.v_2 from c3.x_2.a and calls a on the
 * l3.d_2 from c() when there is one. It then walks a g3.f_2 cache under that cache's lock. j
 * copies the block through k and returns p's result, which is Z3.o_2.a when the holder exists and
 * null when it does not.
 */
package tv.fenmelio.android;

import android.content.Context;

public final class PlayerCacheReleaser extends f4.i_2 implements n4.e_2 {
   public final Context context;

   public PlayerCacheReleaser(Context context, d4.c_2 continuation) {
      super(2, continuation);
      this.context = context;
   }

   @Override
   public final Object j(Object scope, Object continuation) {
      A4.A_2 coroutineScope = (A4.A_2) scope;
      return ((PlayerCacheReleaser) k((d4.c_2) continuation, coroutineScope)).p(Z3.o_2.a);
   }

   @Override
   public final d4.c_2 k(d4.c_2 continuation, Object value) {
      return new PlayerCacheReleaser(this.context, continuation);
   }

   @Override
   public final Object p(Object result) {
      a4.D_2.R(result);
      c3.v_2 database = (c3.v_2) c3.x_2.a(this.context);
      l3.d_2 pending = database.c();
      if (pending != null) {
         pending.a();
      }

      g3.h_2 holder = (g3.h_2) database.a.d.getValue();
      Z3.o_2 outcome;
      if (holder != null) {
         g3.f_2 cache = holder.b;
         // All work on the cache happens inside a synchronized block on cache.r, so i, the
         // per-entry t calls and the y reset form one unit for any other code that locks the same
         // object.
         synchronized (cache.r) {
            cache.i();
            // The loop works on a snapshot array of cache.p's values rather than iterating the map
            // itself while t is called.
            g3.b_2[] entries = (g3.b_2[]) cache.p.values().toArray(new g3.b_2[0]);
            for (g3.b_2 entry : entries) {
               cache.t(entry);
            }

            cache.y = false;
         }

         outcome = Z3.o_2.a;
      } else {
         outcome = null;
      }

      return outcome;
   }
}
