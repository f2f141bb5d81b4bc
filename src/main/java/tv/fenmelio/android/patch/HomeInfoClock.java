/*
 * Keeps a refreshing clock value alive: now() reads pulse before returning the wall time, and
 * refresh() replaces pulse with a new object and posts itself on the main-thread handler to run
 * again just after the next local midnight. invoke(scope) starts the clock by registering for activity
 * lifecycle callbacks and for date, time and time-zone broadcasts, each of which also calls
 * refresh(). dispose() removes the pending run and both registrations. remember keeps one instance per
 * context across calls and builds a new one when the context changes. The synchronized methods
 * share active and the registration flags under the instance lock.
 */
package tv.fenmelio.android.patch;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import java.util.Calendar;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;

public final class HomeInfoClock extends BroadcastReceiver
        implements Runnable, Application.ActivityLifecycleCallbacks,
        Function1<DisposableEffectScope, DisposableEffectResult>, DisposableEffectResult {
    private final Handler handler;
    private final Context context;
    /**
     * The Activity found by unwrapping the context, or null; when null, any resumed activity
     * triggers a refresh.
     */
    private final Activity owner;
    private final Application application;
    private final MutableState<Object> pulse;
    /**
     * Gates refresh(); the two flags below record which registrations succeeded so dispose() only undoes
     * those.
     */
    private boolean active;
    private boolean receiverRegistered;
    private boolean lifecycleRegistered;

    private HomeInfoClock(Context context) {
        Context application;

        this.context = context;
        owner = activity(context);
        application = context.getApplicationContext();
        // Prefers the owner's Application, then the application context if it is an Application,
        // else null, in which case lifecycle callbacks are never registered.
        this.application = owner != null
                ? owner.getApplication() : application instanceof Application
                ? (Application) application : null;
        // Bound to the main looper, so scheduled run() calls execute on the main thread whichever
        // thread started the clock.
        handler = new Handler(Looper.getMainLooper());
        pulse = SnapshotStateKt.mutableStateOf(new Object(), SnapshotStateKt.structuralEqualityPolicy());
    }

    public static HomeInfoClock remember(Context context, Composer composer) {
        HomeInfoClock clock;

        composer.startReplaceGroup(1212369995);
        boolean changed = composer.changed(context);
        Object value = composer.rememberedValue();

        // A new clock replaces the stored one when the context changed or the stored slot holds
        // anything other than a HomeInfoClock.
        if (changed || value == Composer.Companion.getEmpty()
                || !(value instanceof HomeInfoClock)) {
            value = new HomeInfoClock(context);
            composer.updateRememberedValue(value);
        }
        clock = (HomeInfoClock) value;
        EffectsKt.DisposableEffect(clock, clock, composer, 0);
        composer.endReplaceGroup();
        return clock;
    }

    public long now() {
        // The value read is discarded; it changes on every refresh() because each refresh stores a
        // new object.
        pulse.getValue();
        return System.currentTimeMillis();
    }

    @Override
    public synchronized DisposableEffectResult invoke(DisposableEffectScope o) {
        IntentFilter filter;

        // Repeated calls while active return early, so registrations are never duplicated.
        if (active) {
            return this;
        }
        active = true;
        if (application != null) {
            try {
                application.registerActivityLifecycleCallbacks(this);
                lifecycleRegistered = true;
            } catch (RuntimeException exception) {
                lifecycleRegistered = false;
            }
        }
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        try {
            context.registerReceiver(this, filter);
            receiverRegistered = true;
        } catch (RuntimeException exception) {
            // A failed registration leaves its flag false so dispose() does not try to undo it; the
            // handler timer still runs.
            receiverRegistered = false;
        }
        // Publishes a fresh pulse at once and arms the first midnight timer.
        refresh();
        return this;
    }

    @Override
    public synchronized void dispose() {
        // Clearing active first makes any later run() or broadcast find refresh() returning early
        // instead of posting again.
        active = false;
        handler.removeCallbacks(this);
        if (receiverRegistered) {
            // The flag is cleared before unregistering, so an unregister that throws is not
            // retried by a later dispose().
            receiverRegistered = false;
            try {
                context.unregisterReceiver(this);
            } catch (RuntimeException ignored) {
            }
        }
        if (lifecycleRegistered) {
            lifecycleRegistered = false;
            try {
                application.unregisterActivityLifecycleCallbacks(this);
            } catch (RuntimeException ignored) {
            }
        }
    }

    private synchronized void refresh() {
        long delay;

        if (!active) return;
        // Drops any pending run, so overlapping triggers from the timer, broadcasts and resumes
        // leave at most one scheduled run.
        handler.removeCallbacks(this);
        pulse.setValue(new Object());
        delay = nextDelay(System.currentTimeMillis());
        handler.postDelayed(this, delay);
    }

    static long nextDelay(long now) {
        return nextDelay(now, TimeZone.getDefault());
    }

    static long nextDelay(long now, TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone);
        long delay;

        calendar.setTimeInMillis(now);
        // Adding a day before zeroing the time fields gives the start of tomorrow in that zone;
        // Calendar carries month and year rollover.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The 50 ms margin lands the run after midnight; at 12:00:00.000 the delay is 43,200,050
        // ms, while at 23:59:59.500 it is 550 ms and is raised to the 1,000 ms floor.
        delay = calendar.getTimeInMillis() - now + 50L;
        return Math.max(1_000L, delay);
    }

    private static Activity activity(Context context) {
        // Walks at most 16 levels down the base-context chain, stopping at the first Activity.
        for (int i = 0; context != null && i < 16;
             i++, context = context instanceof ContextWrapper
                ? ((ContextWrapper) context).getBaseContext() : null) {
            Context base;

            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A non-wrapper that is not an Activity ends the search with null.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would loop forever, so it also yields null.
            if (base == context) {
                return null;
            }
        }
        return null;
    }

    public void run() {
        // Timer callback; refresh() posts itself again, so the clock fires once per day while
        // active.
        refresh();
    }

    public void onReceive(Context context, Intent intent) {
        // Any date, time or zone change reschedules, since the pending delay was computed under
        // the old settings.
        refresh();
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        // Resuming recomputes the delay and republishes, so a midnight passed while paused is
        // reflected.
        if (owner == null || activity == owner) refresh();
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
        // Destroying the owner stops the clock and releases both registrations.
        if (activity == owner) dispose();
    }
}
