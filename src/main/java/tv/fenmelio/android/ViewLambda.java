/*
 * Re-invokes one of two BannerSectionKt composables from stored arguments. Kind 0 calls
 * PlayerScreen with $this_PlayerView as a PlayerViewModel and $retry as a ProviderLambda. Any
 * other kind calls ErrorState with $this_PlayerView as a String and $retry as the action.
 */
package tv.fenmelio.android;

public final class ViewLambda implements n4.e_2 {
    public final n4.a_2 $retry;
    public final Object $this_PlayerView;
    public final int $changed;
    public final int kind;

    /**
     * The caller must pair the object types with the kind, since j casts both fields by kind.
     */
    public ViewLambda(Object obj, n4.a_2 action, int i, int i2) {
        this.kind = i2;
        this.$this_PlayerView = obj;
        this.$retry = action;
        this.$changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        int i = this.kind;
        Q.o_2 composer = (Q.o_2) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.getClass();
                BannerSectionKt.PlayerScreen((PlayerViewModel) this.$this_PlayerView, (ProviderLambda) this.$retry, composer, Q.b_2.B(this.$changed | 1));
                return Z3.o_2.a;
            default:
                num.intValue();
                BannerSectionKt.ErrorState((String) this.$this_PlayerView, this.$retry, composer, Q.b_2.B(this.$changed | 1));
                return Z3.o_2.a;
        }
    }
}
