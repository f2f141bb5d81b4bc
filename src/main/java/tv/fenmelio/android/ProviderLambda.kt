/*
 * Kind 0 builds a new IptvPlayerManager, the player manager the whole UI shares, from the
 * application context; any other kind returns the activity's existing one.
 */
package tv.fenmelio.android

class ProviderLambda(
    val activity: MainActivity,
    val kind: Int,
) : () -> IptvPlayerManager {
    override fun invoke(): IptvPlayerManager = when (kind) {
        0 -> IptvPlayerManager(activity.applicationContext)
        else -> activity.appContainer.value
    }
}
