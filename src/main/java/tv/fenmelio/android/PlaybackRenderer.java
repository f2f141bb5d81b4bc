/*
 * Holds the full argument list of one Translations.TranslatedText call (text, styling, layout
 * limits, callback and change flags) so the call can be replayed later with a composer. j casts
 * its first argument to Q.o_2, adjusts the two change masks and forwards every stored value in the
 * same order. defaults is passed through unchanged.
 */
package tv.fenmelio.android;

public final class PlaybackRenderer implements n4.e_2 {
   public final String text;
   public final c0.p_2 modifier;
   public final long color;
   public final long fontSize;
   public final Q0.i_2 fontStyle;
   public final Q0.k_2 fontWeight;
   public final Q0.n_2 fontFamily;
   public final long letterSpacing;
   public final X0.l_2 textDecoration;
   public final X0.k_2 textAlign;
   public final long lineHeight;
   public final int overflow;
   public final boolean softWrap;
   public final int maxLines;
   public final int minLines;
   public final n4.c_2 onTextLayout;
   public final M0.M_2 style;
   public final int changed;
   public final int changed1;
   public final int defaults;

   /**
    * The argument order must match the TranslatedText parameter order used in j. Several
    * parameters share types such as long and int, so swapping two of them would still compile and
    * go unnoticed.
    */
   public PlaybackRenderer(String text, c0.p_2 modifier, long color, long fontSize, Q0.i_2 fontStyle, Q0.k_2 fontWeight, Q0.n_2 fontFamily, long letterSpacing, X0.l_2 textDecoration, X0.k_2 textAlign,
         long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, n4.c_2 onTextLayout, M0.M_2 style, int changed, int changed1, int defaults) {
      this.text = text;
      this.modifier = modifier;
      this.color = color;
      this.fontSize = fontSize;
      this.fontStyle = fontStyle;
      this.fontWeight = fontWeight;
      this.fontFamily = fontFamily;
      this.letterSpacing = letterSpacing;
      this.textDecoration = textDecoration;
      this.textAlign = textAlign;
      this.lineHeight = lineHeight;
      this.overflow = overflow;
      this.softWrap = softWrap;
      this.maxLines = maxLines;
      this.minLines = minLines;
      this.onTextLayout = onTextLayout;
      this.style = style;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaults = defaults;
   }

   @Override
   public final Object j(Object composer, Object changedValue) {
      Q.o_2 currentComposer = (Q.o_2) composer;
      ((Integer) changedValue).getClass();
      // Only the first mask is OR-ed with 1 before Q.b_2.B; changed1 goes through Q.b_2.B as it
      // is.
      int updatedChanged = Q.b_2.B(this.changed | 1);
      int updatedChanged1 = Q.b_2.B(this.changed1);
      M0.M_2 style = this.style;
      int defaults = this.defaults;
      Translations.TranslatedText(this.text, this.modifier, this.color, this.fontSize, this.fontStyle, this.fontWeight, this.fontFamily, this.letterSpacing, this.textDecoration, this.textAlign,
            this.lineHeight, this.overflow, this.softWrap, this.maxLines, this.minLines, this.onTextLayout, style, currentComposer, updatedChanged, updatedChanged1, defaults);
      return Z3.o_2.a;
   }
}
