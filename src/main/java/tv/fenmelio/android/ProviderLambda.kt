/*
 * Kind 0 builds a new AppContainer from the application context; any other kind returns the
 * activity's existing container.
 */
package tv.fenmelio.android

class ProviderLambda(
    val activity: MainActivity,
    val kind: Int,
) : () -> AppContainer {
    override fun invoke(): AppContainer = when (kind) {
        0 -> AppContainer(activity.applicationContext)
        else -> activity.appContainer.value
    }
}
