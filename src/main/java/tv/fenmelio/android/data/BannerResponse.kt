/*
 * Wraps banner items as one response, visible only within this module.
 */
package tv.fenmelio.android.data

internal data class BannerResponse(
    val items: List<BannerItem>
)
