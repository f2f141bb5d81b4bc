/*
 * A suspend-style block that tracks whether the session's playingUrl is set. It keeps loadingState
 * true while the URL is set and counts each drop from true to false in retryCounter. j copies the
 * block through k with the new continuation and runs p on the copy immediately.
 */
package tv.fenmelio.android;

public final class LoadStateUpdater extends f4.i_2 implements n4.e_2 {
   public final ChannelState session;
   public final Q.W_2 loadingState;
   public final Q.b0_2 retryCounter;

   public LoadStateUpdater(ChannelState session, Q.W_2 loadingState, Q.b0_2 retryCounter, d4.c_2 continuation) {
      super(2, continuation);
      this.session = session;
      this.loadingState = loadingState;
      this.retryCounter = retryCounter;
   }

   @Override
   public final Object j(Object scope, Object continuation) {
      A4.A_2 coroutineScope = (A4.A_2) scope;
      LoadStateUpdater next = (LoadStateUpdater) k((d4.c_2) continuation, coroutineScope);
      Z3.o_2 unit = Z3.o_2.a;
      next.p(unit);
      return unit;
   }

   @Override
   public final d4.c_2 k(d4.c_2 continuation, Object value) {
      Q.W_2 loadingState = this.loadingState;
      Q.b0_2 retryCounter = this.retryCounter;
      return new LoadStateUpdater(this.session, loadingState, retryCounter, continuation);
   }

   @Override
   public final Object p(Object result) {
      a4.D_2.R(result);
      String playingUrl = this.session.playingUrl;
      Q.W_2 loadingState = this.loadingState;
      // A non-null URL only sets the flag; it never touches the counter.
      if (playingUrl != null) {
         N.J defaultColors = BannerSectionKt.DefaultColors;
         loadingState.setValue(Boolean.TRUE);
      } else {
         N.J defaultColors = BannerSectionKt.DefaultColors;
         // The counter moves only on a true-to-false change. If the flag is already false, a null
         // URL leaves both states as they are, so repeated runs with no URL add 1 at most once.
         if ((Boolean) loadingState.getValue()) {
            Q.b0_2 retryCounter = this.retryCounter;
            retryCounter.g(retryCounter.f() + 1);
            loadingState.setValue(Boolean.FALSE);
         }
      }

      return Z3.o_2.a;
   }
}
