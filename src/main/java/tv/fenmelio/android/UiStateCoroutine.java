/*
 * A coroutine body that gathers startup facts from the view model: the stored device MAC address,
 * and whether the catalog repository has a cached profile. It returns them together as a
 * StartupData. j creates a fresh instance through k and returns what its p produces.
 */
package tv.fenmelio.android;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UiStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerViewModel viewModel;

    public UiStateCoroutine(PlayerViewModel playerViewModel, Continuation<Object> continuation) {
        super(2, continuation);
        this.viewModel = playerViewModel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UiStateCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UiStateCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PlayerViewModel playerViewModel = this.viewModel;
        String str = playerViewModel.getSettings().getDeviceMacAddress().get();
        // A null cached profile gives false, and any non-null profile gives true.
        boolean z = playerViewModel.getCatalogRepository().deviceStore.getCachedProfile() != null;
        return new StartupData(z, str);
    }
}
