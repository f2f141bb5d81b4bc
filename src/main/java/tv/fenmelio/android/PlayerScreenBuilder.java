/*
 * Captures the arguments of one BannerSectionKt.TextFieldBody call (items, categories, selected
 * index, two strings, three callbacks, two flags, an h0.q_2 and a modifier) and replays it when j
 * gets a composer. j casts the first argument to Q.o_2 and forwards every field in constructor
 * order.
 */
package tv.fenmelio.android;

public final class PlayerScreenBuilder implements n4.e_2 {
   public final v4.b_2 items;
   public final v4.d_2 categories;
   public final int selectedIndex;
   public final String title;
   public final String subtitle;
   public final n4.c_2 onSelect;
   public final n4.c_2 onChange;
   public final n4.a_2 onBack;
   public final boolean focused;
   public final boolean enabled;
   public final h0.q_2 callback;
   public final c0.p_2 modifier;
   public final int changed;
   public final int changed1;

   /**
    * focused and enabled are adjacent booleans, and onSelect and onChange are adjacent n4.c_2
    * values, so their order must match what TextFieldBody expects.
    */
   public PlayerScreenBuilder(v4.b_2 items, v4.d_2 categories, int selectedIndex, String title, String subtitle, n4.c_2 onSelect, n4.c_2 onChange, n4.a_2 onBack, boolean focused, boolean enabled,
         h0.q_2 callback, c0.p_2 modifier, int changed, int changed1) {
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
   public final Object j(Object composer, Object changedValue) {
      Q.o_2 currentComposer = (Q.o_2) composer;
      ((Integer) changedValue).getClass();
      // changed is OR-ed with 1 before Q.b_2.B, while changed1 goes through Q.b_2.B unchanged;
      // both resulting masks follow the composer in the call.
      int updatedChanged = Q.b_2.B(this.changed | 1);
      int updatedChanged1 = Q.b_2.B(this.changed1);
      h0.q_2 callback = this.callback;
      c0.p_2 modifier = this.modifier;
      BannerSectionKt.TextFieldBody(this.items, this.categories, this.selectedIndex, this.title, this.subtitle, this.onSelect, this.onChange, this.onBack, this.focused, this.enabled, callback, modifier, currentComposer, updatedChanged, updatedChanged1);
      return Z3.o_2.a;
   }
}
