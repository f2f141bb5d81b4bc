/*
 * Decides whether a banner is shown for one screen or platform tag. Kind 0 checks targetScreens
 * and any other kind checks targetPlatforms. An empty list matches every tag; otherwise some entry
 * must end with filterValue.
 */
package tv.fenmelio.android.data

internal class BannerFilter(
    private val filterValue: String,
    private val kind: Int
) : (BannerItem) -> Boolean {
    override fun invoke(banner: BannerItem): Boolean {
        return when (kind) {
            0 -> banner.targetScreens.isEmpty() || banner.targetScreens.any { targetScreen ->
                targetScreen.endsWith(filterValue)
            }
            else -> banner.targetPlatforms.isEmpty() || banner.targetPlatforms.any { platform ->
                platform.endsWith(filterValue)
            }
        }
    }
}
