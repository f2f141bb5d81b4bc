/*
 * Holds everything the player loads at startup: the device, its playlists, the catalog and the
 * feature set.
 */
package tv.fenmelio.android.data

data class PlayerBootstrap(
    val device: PlayerDevice,
    val playlists: List<PlayerPlaylist>,
    val catalog: Catalog,
    val features: PlayerFeatures,
) {
    /**
     * Keeps every other field and swaps in the given catalog, like copy(catalog = catalog).
     */
    fun withCatalog(catalog: Catalog): PlayerBootstrap = PlayerBootstrap(
        device = device,
        playlists = playlists,
        catalog = catalog,
        features = features,
    )
}
