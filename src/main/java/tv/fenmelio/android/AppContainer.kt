/*
 * The application-wide container that ProviderLambda hands to the composition; it is built once
 * per activity from the application context.
 */
package tv.fenmelio.android

import android.content.Context

class AppContainer(val context: Context) {
    val playerManager by lazy { IptvPlayerManager(context) }
}
