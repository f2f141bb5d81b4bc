/*
 * A coroutine body that sets two mutable states, principal and provider, to the string ---.
 */
package tv.fenmelio.android;

public final class ResetStatesAction extends f4.i_2 implements n4.e_2 {
    public final Q.W_2 $principal$delegate;
    public final Q.W_2 $provider$delegate;

    public ResetStatesAction(Q.W_2 mutableState, Q.W_2 mutableState2, d4.c_2 continuation) {
        super(2, continuation);
        this.$principal$delegate = mutableState;
        this.$provider$delegate = mutableState2;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        A4.A_2 scope = (A4.A_2) obj;
        // k creates a fresh instance on the given continuation and p runs on it. The result of p
        // is dropped and Z3.o_2.a is returned instead.
        ResetStatesAction action = (ResetStatesAction) k((d4.c_2) obj2, scope);
        Z3.o_2 unit = Z3.o_2.a;
        action.p(unit);
        return unit;
    }

    @Override
    public final d4.c_2 k(d4.c_2 continuation, Object obj) {
        return new ResetStatesAction(this.$principal$delegate, this.$provider$delegate, continuation);
    }

    @Override
    public final Object p(Object obj) {
        a4.D_2.R(obj);
        N.J colorScheme = BannerSectionKt.DefaultColors;
        // Both states receive the same text, principal first and then provider.
        this.$principal$delegate.setValue("---");
        this.$provider$delegate.setValue("---");
        return Z3.o_2.a;
    }
}
