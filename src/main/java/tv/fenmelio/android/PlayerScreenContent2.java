/*
 * Captures the arguments of one BannerSectionKt.SettingsScreen call (bootstrap data, two flags,
 * three callbacks and a modifier) and replays it when j receives a composer. j casts that first
 * argument to Q.o_2 and only unboxes the second, so a null there would throw. It then passes
 * changed OR 1 through Q.b_2.B.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.PlayerBootstrap;

public final class PlayerScreenContent2 implements n4.e_2 {
   public final PlayerBootstrap bootstrap;
   public final boolean showHeader;
   public final boolean compact;
   public final n4.a_2 onBack;
   public final n4.a_2 onSettings;
   public final n4.a_2 onExit;
   public final c0.p_2 modifier;
   public final int changed;

   /**
    * The callbacks reach SettingsScreen in constructor order, so swapping two n4.a_2 arguments
    * here would swap their behaviours without a compile error.
    */
   public PlayerScreenContent2(PlayerBootstrap bootstrap, boolean showHeader, boolean compact, n4.a_2 onBack, n4.a_2 onSettings, n4.a_2 onExit, c0.p_2 modifier, int changed) {
      this.bootstrap = bootstrap;
      this.showHeader = showHeader;
      this.compact = compact;
      this.onBack = onBack;
      this.onSettings = onSettings;
      this.onExit = onExit;
      this.modifier = modifier;
      this.changed = changed;
   }

   @Override
   public final Object j(Object composer, Object changedValue) {
      Q.o_2 currentComposer = (Q.o_2) composer;
      ((Integer) changedValue).intValue();
      int updatedChanged = Q.b_2.B(this.changed | 1);
      BannerSectionKt.SettingsScreen(this.bootstrap, this.showHeader, this.compact, this.onBack, this.onSettings, this.onExit, this.modifier, currentComposer, updatedChanged);
      return Z3.o_2.a;
   }
}
