/*
 * Holds the arguments of one BannerSectionKt.NavigationItem call so it can be run later with a
 * composer. invoke takes the composer from its first argument and forwards everything else as stored.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionRenderer implements Function2<Composer, Integer, Unit> {
   public final HomeDestination holder;
   public final Function1<HomeDestination, Unit> content;
   public final boolean enabled;
   public final FocusRequester modifier;
   public final int flags;
   public final int changedFlags;

   public SectionRenderer(HomeDestination holder, Function1<HomeDestination, Unit> content, boolean enabled, FocusRequester modifier, int flags, int changedFlags) {
      this.holder = holder;
      this.content = content;
      this.enabled = enabled;
      this.modifier = modifier;
      this.flags = flags;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Unit invoke(Composer composer, Integer changed) {
      Composer currentComposer = composer;
      changed.getClass();
      // The stored flags are OR-ed with 1 and passed through updateChangedFlags before the call, while
      // changedFlags is passed unchanged.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      FocusRequester modifier = this.modifier;
      int changedFlags = this.changedFlags;
      BannerSectionKt.NavigationItem(this.holder, this.content, this.enabled, modifier, currentComposer, updatedFlags, changedFlags);
      return Unit.INSTANCE;
   }
}
