/*
 * The launcher activity. It holds the PlayerViewModel and the shared IptvPlayerManager, and shows
 * the root composable PlayerScreen in a ComposeView. Background work of the view model is
 * suspended while the activity is stopped. The mandatory updater tracks it from its creation.
 */
package tv.fenmelio.android

import android.app.Activity
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import tv.fenmelio.android.patch.MandatoryUpdater

class MainActivity : Activity(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    @JvmField
    val appContainer: Lazy<IptvPlayerManager> = lazy(ProviderLambda(this, 0))

    @JvmField
    val provider = ProviderLambda(this, 1)

    @JvmField
    val viewModel: Lazy<PlayerViewModel> = lazy {
        ViewModelProvider.create(this, viewModelFactory { initializer { PlayerViewModel(application) } })[PlayerViewModel::class]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MandatoryUpdater.onOpen(this)
        setContentView(ComposeView(this).apply { setContent { PlayerScreen(viewModel.value, provider) } })
    }

    override fun onStart() {
        super.onStart()
        viewModel.value.setSuspended(false)
    }

    override fun onStop() {
        viewModel.value.setSuspended(true)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelStore.clear()
        if (appContainer.isInitialized()) appContainer.value.release()
    }
}
