/*
 * Captures the arguments of one BannerSectionKt.SettingsScreen call (bootstrap data, two flags,
 * three callbacks and a modifier) and replays it when invoke receives a composer. invoke takes that first
 * argument as the composer and only unboxes the second, so a null there would throw. It then passes
 * changed OR 1 through updateChangedFlags.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.PlayerBootstrap;

public final class PlayerScreenContent2 implements Function2<Composer, Integer, Unit> {
   public final PlayerBootstrap bootstrap;
   public final boolean showHeader;
   public final boolean compact;
   public final Function0<Unit> onBack;
   public final Function0<Unit> onSettings;
   public final Function0<Unit> onExit;
   public final Modifier modifier;
   public final int changed;

   /**
    * The callbacks reach SettingsScreen in constructor order, so swapping two callback arguments
    * here would swap their behaviours without a compile error.
    */
   public PlayerScreenContent2(PlayerBootstrap bootstrap, boolean showHeader, boolean compact, Function0<Unit> onBack, Function0<Unit> onSettings, Function0<Unit> onExit, Modifier modifier, int changed) {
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
   public final Unit invoke(Composer composer, Integer changedValue) {
      Composer currentComposer = composer;
      changedValue.intValue();
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      BannerSectionKt.SettingsScreen(this.bootstrap, this.showHeader, this.compact, this.onBack, this.onSettings, this.onExit, this.modifier, currentComposer, updatedChanged);
      return Unit.INSTANCE;
   }
}
