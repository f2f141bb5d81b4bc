/*
 * Holds the arguments of one of two BannerSectionKt calls, picked by the constructor used. The
 * p0.e_2 overload sets kind 0 and re-invokes LabeledItem. The CatalogEpisode overload sets kind 1
 * and re-invokes EpisodeCard.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogEpisode;

public final class EpisodeListLambda implements n4.e_2 {
    public final boolean $enabled;
    public final int $changed;
    /**
     * Holds either the p0.e_2 or the CatalogEpisode, and j casts it back by kind. The types line
     * up only because each constructor fixes kind.
     */
    public final Object $labelRes;
    public final n4.a_2 $onClick;
    public final String $title;
    public final boolean $$default;
    public final int kind;

    public EpisodeListLambda(String str, p0.e_2 transitionSpec, boolean z, boolean z2, n4.a_2 action, int i) {
        this.kind = 0;
        this.$title = str;
        this.$labelRes = transitionSpec;
        this.$enabled = z;
        this.$$default = z2;
        this.$onClick = action;
        this.$changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Q.o_2 composer = (Q.o_2) obj;
                Integer num = (Integer) obj2;
                num.getClass();
                // In both branches the flags are $changed ORed with 1 and passed through Q.b_2.B,
                // so a stored 0 becomes 1 before conversion.
                BannerSectionKt.LabeledItem(this.$title, (p0.e_2) this.$labelRes, this.$enabled, this.$$default, this.$onClick, composer, Q.b_2.B(this.$changed | 1));
                return Z3.o_2.a;
            }
            default: {
                Q.o_2 composer2 = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.EpisodeCard((CatalogEpisode) this.$labelRes, this.$title, this.$enabled, this.$$default, this.$onClick, composer2, Q.b_2.B(this.$changed | 1));
                return Z3.o_2.a;
            }
        }
    }

    /**
     * Takes the episode first and the title second, the reverse of the other constructor's
     * title-first order.
     */
    public EpisodeListLambda(CatalogEpisode catalogEpisode, String str, boolean z, boolean z2, n4.a_2 action, int i) {
        this.kind = 1;
        this.$title = str;
        this.$labelRes = catalogEpisode;
        this.$enabled = z;
        this.$$default = z2;
        this.$onClick = action;
        this.$changed = i;
    }
}
