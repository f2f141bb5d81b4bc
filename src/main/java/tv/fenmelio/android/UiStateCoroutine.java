/*
 * A coroutine body that gathers startup facts from the view model: the stored device MAC address,
 * and whether the catalog repository has a cached profile. It returns them together as a
 * StartupData. j creates a fresh instance through k and returns what its p produces.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogRepository;

public final class UiStateCoroutine extends f4.i_2 implements n4.e_2 {
    public final PlayerViewModel viewModel;

    public UiStateCoroutine(PlayerViewModel playerViewModel, d4.c_2 continuation) {
        this.viewModel = playerViewModel;
        super(2, continuation);
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        A4.A_2 scope = (A4.A_2) obj;
        return ((UiStateCoroutine) k((d4.c_2) obj2, scope)).p(Z3.o_2.a);
    }

    @Override
    public final d4.c_2 k(d4.c_2 continuation, Object obj) {
        return new UiStateCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object p(Object obj) {
        a4.D_2.R(obj);
        PlayerViewModel playerViewModel = this.viewModel;
        String str = PlayerViewModel.access$getSettings(playerViewModel).deviceMacAddress.get();
        // A null cached profile gives false, and any non-null profile gives true.
        boolean z = ((CatalogRepository) playerViewModel.catalogLazy.getValue()).deviceStore.getCachedProfile() != null;
        return new StartupData(str, z);
    }
}
