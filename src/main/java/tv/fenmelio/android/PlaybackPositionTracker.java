/*
 * A suspend-style block built from a start time and two shared states. j creates a copy through k
 * bound to the given continuation and returns the result of its p, which is Z3.o_2.a. k passes
 * startTimeMs, positionState and bufferingState to the copy but not lastPosition or retryIndex, so
 * those mutable fields start at null and 0 in every copy.
 */
package tv.fenmelio.android;

public final class PlaybackPositionTracker extends f4.i_2 implements n4.e_2 {
   public String lastPosition;
   public int retryIndex;
   public final long startTimeMs;
   public final Q.W_2 positionState;
   public final Q.W_2 bufferingState;

   public PlaybackPositionTracker(long startTimeMs, Q.W_2 positionState, Q.W_2 bufferingState, d4.c_2 continuation) {
      super(2, continuation);
      this.startTimeMs = startTimeMs;
      this.positionState = positionState;
      this.bufferingState = bufferingState;
   }

   @Override
   public final Object j(Object scope, Object continuation) {
      A4.A_2 coroutineScope = (A4.A_2) scope;
      return ((PlaybackPositionTracker) k((d4.c_2) continuation, coroutineScope)).p(Z3.o_2.a);
   }

   @Override
   public final d4.c_2 k(d4.c_2 continuation, Object value) {
      Q.W_2 positionState = this.positionState;
      Q.W_2 bufferingState = this.bufferingState;
      return new PlaybackPositionTracker(this.startTimeMs, positionState, bufferingState, continuation);
   }

   @Override
   public final Object p(Object result) {
      a4.D_2.R(result);
      return Z3.o_2.a;
   }
}
