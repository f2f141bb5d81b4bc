package tv.fenmelio.android.data

/**
 * Banner item as delivered in a [BannerResponse].
 */
data class BannerItem(
    val id: String,
    val title: String,
    val description: String?,
    val imageUrl: String,
    val linkUrl: String?,
    val targetScreens: List<String>,
    val targetPlatforms: List<String>,
    val position: String?,
    val aspectRatios: BannerAspectRatios?,
    val displayOrder: Int,
    val slideDurationSeconds: Int,
    val isActive: Boolean,
    val startsAt: String?,
    val endsAt: String?,
    val createdAt: String?,
    val updatedAt: String?
)
