/*
 * The activate callback of the activation screens: the typed code goes to the view model's
 * activation (ViewModelActionHandler kind 2), which runs BootstrapLoader and shows its refusal.
 */
package tv.fenmelio.android.patch;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import tv.fenmelio.android.PlayerViewModel;
import tv.fenmelio.android.ViewModelActionHandler;

public final class DeviceBindingChoice {
    private DeviceBindingChoice() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Function1<String, Unit> create(PlayerViewModel viewModel, Composer composer) {
        return (Function1) new ViewModelActionHandler(2, viewModel);
    }
}
