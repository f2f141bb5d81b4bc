/*
 * Holds optional banner aspect ratios, as strings, for tv, web, mobile and tablet.
 */
package tv.fenmelio.android.data

data class BannerAspectRatios(
    val tv: String?,
    val web: String?,
    val mobile: String?,
    val tablet: String?
)
