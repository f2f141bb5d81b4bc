/*
 * Replays one of three composable calls with a composer, chosen by kind. Kind 0 calls
 * BannerSectionKt.SettingsChoiceItem, kind 1 calls PlayerComposables.ActionButton, and 2 or above
 * calls BannerSectionKt.SearchField. The text field is shared: it holds a String for kinds 0 and 1
 * and a () -> Unit for the SearchField form.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParameterizedComposable implements Function2<Composer, Integer, Unit> {
   public final int kind;
   public final Object text;
   public final boolean enabled;
   public final Function0<Unit> action;
   public final int changed;

   public ParameterizedComposable(String text, boolean enabled, Function0<Unit> action, int changed, int kind) {
      this.kind = kind;
      this.text = text;
      this.enabled = enabled;
      this.action = action;
      this.changed = changed;
   }

   /**
    * Always kind 2: actionProvider goes into action, and the second action is stored in text,
    * which invoke later casts back to a () -> Unit.
    */
   public ParameterizedComposable(boolean enabled, Function0<Unit> actionProvider, Function0<Unit> action, int changed) {
      this.kind = 2;
      this.enabled = enabled;
      this.action = actionProvider;
      this.text = action;
      this.changed = changed;
   }

   @Override
   public final Unit invoke(Composer composer, Integer changedValue) {
      int kind = this.kind;
      Composer currentComposer = composer;
      changedValue.intValue();
      // Each branch ORs changed with 1 and passes it through updateChangedFlags before its call.
      switch (kind) {
         case 0: {
            int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            BannerSectionKt.SettingsChoiceItem((String) this.text, this.enabled, this.action, currentComposer, updatedChanged);
            return Unit.INSTANCE;
         }
         case 1: {
            int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            PlayerComposables.ActionButton((String) this.text, this.enabled, this.action, currentComposer, updatedChanged);
            return Unit.INSTANCE;
         }
         default: {
            int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            BannerSectionKt.SearchField(this.enabled, this.action, (Function0<Unit>) this.text, currentComposer, updatedChanged);
            return Unit.INSTANCE;
         }
      }
   }
}
