/*
 * Holds shared instances in static delegate fields, each built from its own provider object.
 * getHttpClient reads the HTTP client from its delegate on every call and casts it.
 */
package tv.fenmelio.android.data;

public abstract class ServiceLocator {
    public static final Z3.l_2 lazyValue27 = C1.e_2.K(new d3.t_2(27));

    public static final Z3.l_2 lazyValue28 = C1.e_2.K(new d3.t_2(28));

    public static final Z3.l_2 lazyValue29 = C1.e_2.K(new d3.t_2(29));

    public static final Z3.l_2 httpClient$delegate = C1.e_2.K(new ClientProvider(0));

    public static final Z3.l_2 bannerRepository$delegate = C1.e_2.K(new ClientProvider(1));

    public static J4.y_2 getHttpClient() {
        return (J4.y_2) httpClient$delegate.getValue();
    }
}
