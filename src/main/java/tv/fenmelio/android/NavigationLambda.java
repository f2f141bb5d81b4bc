/*
 * Re-invokes one of two BannerSectionKt composables with the current HomeDestination and the
 * destination change callback. Kind 0 calls ContentSurface; any other kind calls ScaffoldContent.
 */
package tv.fenmelio.android;

public final class NavigationLambda implements n4.e_2 {
    public final n4.c_2 $onDestinationChange;
    public final HomeDestination $state;
    public final int $changed;
    public final int kind;

    /**
     * The changed flags come third and the kind last. Both branches use $changed ORed with 1
     * through Q.b_2.B.
     */
    public NavigationLambda(HomeDestination homeDestination, n4.c_2 actionProducer, int i, int i2) {
        this.kind = i2;
        this.$state = homeDestination;
        this.$onDestinationChange = actionProducer;
        this.$changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        int i = this.kind;
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                BannerSectionKt.ContentSurface(this.$state, this.$onDestinationChange, composer, Q.b_2.B(this.$changed | 1));
                return Z3.o_2.a;
            default:
                BannerSectionKt.ScaffoldContent(this.$state, this.$onDestinationChange, composer, Q.b_2.B(this.$changed | 1));
                return Z3.o_2.a;
        }
    }
}
