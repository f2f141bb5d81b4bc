/*
 * Holds the arguments of one of two BannerSectionKt calls, picked by the constructor used. The
 * ImageVector overload sets kind 0 and re-invokes LabeledItem. The CatalogEpisode overload sets kind 1
 * and re-invokes EpisodeCard.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.CatalogEpisode;

public final class EpisodeListLambda implements Function2 {
    public final boolean $enabled;
    public final int $changed;
    /**
     * Holds either the ImageVector or the CatalogEpisode, and j casts it back by kind. The types line
     * up only because each constructor fixes kind.
     */
    public final Object $labelRes;
    public final Function0 $onClick;
    public final String $title;
    public final boolean $$default;
    public final int kind;

    public EpisodeListLambda(String str, ImageVector transitionSpec, boolean z, boolean z2, Function0 action, int i) {
        this.kind = 0;
        this.$title = str;
        this.$labelRes = transitionSpec;
        this.$enabled = z;
        this.$$default = z2;
        this.$onClick = action;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                Integer num = (Integer) obj2;
                num.getClass();
                // In both branches the flags are $changed ORed with 1 and passed through updateChangedFlags,
                // so a stored 0 becomes 1 before conversion.
                BannerSectionKt.LabeledItem(this.$title, (ImageVector) this.$labelRes, this.$enabled, this.$$default, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.EpisodeCard((CatalogEpisode) this.$labelRes, this.$title, this.$enabled, this.$$default, this.$onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Takes the episode first and the title second, the reverse of the other constructor's
     * title-first order.
     */
    public EpisodeListLambda(CatalogEpisode catalogEpisode, String str, boolean z, boolean z2, Function0 action, int i) {
        this.kind = 1;
        this.$title = str;
        this.$labelRes = catalogEpisode;
        this.$enabled = z;
        this.$$default = z2;
        this.$onClick = action;
        this.$changed = i;
    }
}
