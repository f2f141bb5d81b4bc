package tv.fenmelio.android

import android.content.Context
import device.DeviceStore
import tv.fenmelio.android.data.XtreamAccount
import tv.fenmelio.stubs.ActivationServer
import tv.fenmelio.stubs.BannerServer
import tv.fenmelio.stubs.TmdbServer
import tv.fenmelio.stubs.UpdateServer
import tv.fenmelio.stubs.XtreamServer

/** The replacement servers of a start, each host setting pointed at its own. */
class Replacements : AutoCloseable {
    val xtream: XtreamServer = XtreamServer.start()
    private val activation = ActivationServer.start()
    private val tmdb = TmdbServer().apply { start() }
    private val banners = BannerServer().apply { start() }
    /** Announces the installed release (version code 1): no update. */
    val updates = UpdateServer().apply { announce(1) }

    init {
        System.setProperty("fenmelio.activation.url", activation.baseUrl())
        System.setProperty("fenmelio.tmdb.url", tmdb.url + "3/")
        System.setProperty("fenmelio.tmdb.images.url", tmdb.url + "t/p/")
        System.setProperty("fenmelio.banner.url", banners.url)
        System.setProperty("fenmelio.update.url", updates.endpoint())
    }

    /** Stores the account as a finished activation leaves it, pointing at the Xtream replacement. */
    fun storeAccount(context: Context, host: String = xtream.baseUrl()) =
        DeviceStore(context).save(XtreamAccount(host, XtreamServer.USERNAME, XtreamServer.PASSWORD, "A1B2C3", "4102444800", false))

    override fun close() {
        System.clearProperty("fenmelio.tmdb.images.url")
        xtream.close()
        activation.close()
        tmdb.close()
        banners.close()
        updates.close()
    }
}
