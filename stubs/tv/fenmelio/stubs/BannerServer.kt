/*
 * A replacement server for the banner service: GET api/banners?screen=&platform= returns the
 * banners of its own set whose target screens and platforms (empty = all) mention what was asked.
 * Like an admin feed it also returns inactive banners, flagged isActive = false.
 */
package tv.fenmelio.stubs

import com.sun.net.httpserver.HttpExchange

class BannerServer : JsonStubServer() {
    private fun banner(id: String, title: String, image: String, screens: List<String>, platforms: List<String>,
                       order: Int, seconds: Int, active: Boolean = true, updatedAt: String? = null) = mapOf(
        "id" to id, "title" to title, "description" to "$title banner", "imageUrl" to image, "linkUrl" to null,
        "targetScreens" to screens, "targetPlatforms" to platforms, "position" to "top",
        "aspectRatios" to mapOf("tv" to "16:9", "mobile" to "4:3"), "displayOrder" to order,
        "slideDurationSeconds" to seconds, "isActive" to active, "updatedAt" to updatedAt,
    )

    private val banners = listOf(
        banner("welcome", "Welcome", "/img/welcome.png", emptyList(), emptyList(), 2, 5, updatedAt = "20240501"),
        banner("movies-night", "Movies night", "/img/movies.png", listOf("movies"), listOf("Google TV"), 1, 4),
        banner("home-promo", "Home promo", "https://img.example/promo.png", listOf("tv/home"), listOf("android/Google TV"), 1, 1),
        banner("old-offer", "Old offer", "/img/old.png", listOf("home"), emptyList(), 0, 3, active = false),
        banner("home-preview", "Preview", "/img/preview.png", listOf("home-preview"), emptyList(), 0, 3),
        banner("phone-only", "Phone only", "/img/phone.png", listOf("home"), listOf("phone"), 0, 3),
    )

    override fun handle(exchange: HttpExchange) {
        if (!exchange.requestURI.path.endsWith("/api/banners")) return send(exchange, 404, mapOf("error" to "not found"))
        val query = query(exchange)
        fun targets(list: Any?, wanted: String?) = (list as List<*>).let { targets ->
            wanted.isNullOrBlank() || targets.isEmpty() || targets.any { (it as String).contains(wanted, ignoreCase = true) }
        }
        val items = banners.filter { targets(it["targetScreens"], query["screen"]) && targets(it["targetPlatforms"], query["platform"]) }
        send(exchange, 200, mapOf("items" to items))
    }
}
