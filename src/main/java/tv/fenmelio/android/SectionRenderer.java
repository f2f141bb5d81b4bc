/*
 * Holds the arguments of one BannerSectionKt.NavigationItem call so it can be run later with a
 * composer. j casts its first argument to Q.o_2 and forwards everything else as stored.
 */
package tv.fenmelio.android;

public final class SectionRenderer implements n4.e_2 {
   public final HomeDestination holder;
   public final n4.c_2 content;
   public final boolean enabled;
   public final h0.q_2 modifier;
   public final int flags;
   public final int changedFlags;

   public SectionRenderer(HomeDestination holder, n4.c_2 content, boolean enabled, h0.q_2 modifier, int flags, int changedFlags) {
      this.holder = holder;
      this.content = content;
      this.enabled = enabled;
      this.modifier = modifier;
      this.flags = flags;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object j(Object composer, Object changed) {
      Q.o_2 currentComposer = (Q.o_2) composer;
      ((Integer) changed).getClass();
      // The stored flags are OR-ed with 1 and passed through Q.b_2.B before the call, while
      // changedFlags is passed unchanged.
      int updatedFlags = Q.b_2.B(this.flags | 1);
      h0.q_2 modifier = this.modifier;
      int changedFlags = this.changedFlags;
      BannerSectionKt.NavigationItem(this.holder, this.content, this.enabled, modifier, currentComposer, updatedFlags, changedFlags);
      return Z3.o_2.a;
   }
}
