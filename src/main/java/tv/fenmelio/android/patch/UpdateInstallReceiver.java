/*
 * Receives broadcasts and passes the context and intent straight to
 * MandatoryUpdater.onInstallStatus, doing nothing else itself.
 */
package tv.fenmelio.android.patch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Bridges Android package-installer status into the app's update flow. */
public final class UpdateInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MandatoryUpdater.onInstallStatus(context, intent);
    }
}
