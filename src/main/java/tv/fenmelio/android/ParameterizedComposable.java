/*
 * Replays one of three composable calls with a composer, chosen by kind. Kind 0 calls
 * BannerSectionKt.SettingsChoiceItem, kind 1 calls PlayerComposables.ActionItem, and 2 or above
 * calls BannerSectionKt.SearchField. The text field is shared: it holds a String for kinds 0 and 1
 * and an n4.a_2 for the SearchField form.
 */
package tv.fenmelio.android;

public final class ParameterizedComposable implements n4.e_2 {
   public final int kind;
   public final Object text;
   public final boolean enabled;
   public final n4.a_2 action;
   public final int changed;

   public ParameterizedComposable(String text, boolean enabled, n4.a_2 action, int changed, int kind) {
      this.kind = kind;
      this.text = text;
      this.enabled = enabled;
      this.action = action;
      this.changed = changed;
   }

   /**
    * Always kind 2: actionProvider goes into action, and the second action is stored in text,
    * which j later casts back to n4.a_2.
    */
   public ParameterizedComposable(boolean enabled, n4.a_2 actionProvider, n4.a_2 action, int changed) {
      this.kind = 2;
      this.enabled = enabled;
      this.action = actionProvider;
      this.text = action;
      this.changed = changed;
   }

   @Override
   public final Object j(Object composer, Object changedValue) {
      int kind = this.kind;
      Q.o_2 currentComposer = (Q.o_2) composer;
      ((Integer) changedValue).intValue();
      // Each branch ORs changed with 1 and passes it through Q.b_2.B before its call.
      switch (kind) {
         case 0: {
            int updatedChanged = Q.b_2.B(this.changed | 1);
            BannerSectionKt.SettingsChoiceItem((String) this.text, this.enabled, this.action, currentComposer, updatedChanged);
            return Z3.o_2.a;
         }
         case 1: {
            int updatedChanged = Q.b_2.B(this.changed | 1);
            PlayerComposables.ActionItem((String) this.text, this.enabled, this.action, currentComposer, updatedChanged);
            return Z3.o_2.a;
         }
         default: {
            int updatedChanged = Q.b_2.B(this.changed | 1);
            BannerSectionKt.SearchField(this.enabled, this.action, (n4.a_2) this.text, currentComposer, updatedChanged);
            return Z3.o_2.a;
         }
      }
   }
}
