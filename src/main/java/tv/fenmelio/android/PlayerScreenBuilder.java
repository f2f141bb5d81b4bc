/*
 * Captures the arguments of one BannerSectionKt.TextFieldBody call (items, categories, selected
 * index, two strings, three callbacks, two flags, an FocusRequester and a modifier) and replays it when j
 * gets a composer. j casts the first argument to Composer and forwards every field in constructor
 * order.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.collections.immutable.ImmutableList;
import kotlinx.collections.immutable.ImmutableMap;

public final class PlayerScreenBuilder implements Function2 {
   public final ImmutableList items;
   public final ImmutableMap categories;
   public final int selectedIndex;
   public final String title;
   public final String subtitle;
   public final Function1 onSelect;
   public final Function1 onChange;
   public final Function0 onBack;
   public final boolean focused;
   public final boolean enabled;
   public final FocusRequester callback;
   public final Modifier modifier;
   public final int changed;
   public final int changed1;

   /**
    * focused and enabled are adjacent booleans, and onSelect and onChange are adjacent Function1
    * values, so their order must match what TextFieldBody expects.
    */
   public PlayerScreenBuilder(ImmutableList items, ImmutableMap categories, int selectedIndex, String title, String subtitle, Function1 onSelect, Function1 onChange, Function0 onBack, boolean focused, boolean enabled,
         FocusRequester callback, Modifier modifier, int changed, int changed1) {
      this.items = items;
      this.categories = categories;
      this.selectedIndex = selectedIndex;
      this.title = title;
      this.subtitle = subtitle;
      this.onSelect = onSelect;
      this.onChange = onChange;
      this.onBack = onBack;
      this.focused = focused;
      this.enabled = enabled;
      this.callback = callback;
      this.modifier = modifier;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      Composer currentComposer = (Composer) composer;
      ((Integer) changedValue).getClass();
      // changed is OR-ed with 1 before updateChangedFlags, while changed1 goes through updateChangedFlags unchanged;
      // both resulting masks follow the composer in the call.
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
      FocusRequester callback = this.callback;
      Modifier modifier = this.modifier;
      BannerSectionKt.TextFieldBody(this.items, this.categories, this.selectedIndex, this.title, this.subtitle, this.onSelect, this.onChange, this.onBack, this.focused, this.enabled, callback, modifier, currentComposer, updatedChanged, updatedChanged1);
      return Unit.INSTANCE;
   }
}
