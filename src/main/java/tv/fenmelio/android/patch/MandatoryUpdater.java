/*
 * Runs an in-app self-update gate. While a tracked activity is resumed, a timer fetches release
 * metadata on a single background worker, and a newer release shows a dialog. Update downloads the
 * APK into the cache, checks its hash, package, version and signing certificate, then commits it
 * through a PackageInstaller session whose result comes back through onInstallStatus. All mutable
 * static state is read and written on the main thread; worker tasks report back by posting to
 * MAIN. onOpen or onResume must run first, because initialize sets the application context that
 * preferences and package lookups depend on.
 */
package tv.fenmelio.android.patch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLException;

/**
 * Holds only static members; the private constructor keeps the class from being instantiated.
 */
public final class MandatoryUpdater {
    /**
     * Every state change is posted to this main-thread handler, so the plain static fields need no
     * locking as long as workers never write them directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A single-threaded executor runs the cache sweep, the metadata fetch, the download and the
     * session write one after another, never in parallel. Its thread is a daemon, so it does not
     * keep the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AnyTV-update");
        t.setDaemon(true);
        return t;
    });

    /**
     * CACHED_MANDATORY keeps the raw metadata of a mandatory release, so the gate returns on a
     * cold start before any network check. PERMISSION_PENDING keeps the version code for which the
     * settings screen was opened. PERMISSION_DENIALS counts returns from settings without the
     * permission, capped at 100.
     */
    private static final String PREFS = "anytv_apk_updater";
    private static final String CACHED_MANDATORY = "known_mandatory_release";
    private static final String PERMISSION_PENDING = "permission_release_version";
    private static final String PERMISSION_DENIALS = "permission_return_denials";

    /**
     * Set once by initialize and never replaced afterwards.
     */
    private static Context app;
    /**
     * activity is the screen being tracked. dialogOwner is the activity the gate dialog was built
     * on; the two can differ after a switch until showGate rebuilds the dialog.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static WeakReference<Activity> dialogOwner = new WeakReference<>(null);
    private static boolean lifecycleRegistered;
    /**
     * The newest release known to be newer than the installed app, taken from discovery or from
     * the cache. When it is null, showGate shows nothing.
     */
    private static UpdateSpec release;
    private static AlertDialog dialog;
    private static AlertDialog permissionDialog;
    private static boolean resumed;
    /**
     * Each busy flag blocks new discovery in scheduleCheck and checkForUpdate, so only one update
     * step runs at a time.
     */
    private static boolean checking;
    private static boolean downloading;
    private static boolean installing;
    private static boolean awaitingPermission;
    /**
     * Consecutive failed discoveries, reset to 0 after a success. The two elapsedRealtime stamps
     * below use -1 for never; all three are passed to discoveryDelayMs.
     */
    private static int checkFailures;
    private static long installedVersion;
    private static long lastCheck = -1L;
    private static long lastSuccess = -1L;
    private static final UpdaterPolicy153.PermissionAttempt permissionAttempt =
            new UpdaterPolicy153.PermissionAttempt();
    /**
     * Volatile because the worker polls it inside the download and session-write loops while the
     * main thread sets it from dialog actions.
     */
    private static volatile boolean cancelDownload;
    /**
     * A single shared Runnable instance, so one removeCallbacks call cancels any pending timer
     * post.
     */
    private static final Runnable CHECK_TIMER = MandatoryUpdater::checkForUpdate;
    /**
     * The version code the user put off with Later or back. It hides only non-mandatory gates, and
     * only for that exact version.
     */
    private static long dismissedVersion = -1L;
    private static String message = "";
    private static File verifiedApk;
    /**
     * The system confirmation intent, held until an activity is resumed and can start it.
     */
    private static Intent pendingInstallerConfirmation;
    /**
     * -1 means no session. installWaitStarted stays 0 until the commit, then holds the elapsed
     * time used by the 30 s stuck-installer check.
     */
    private static int activeSessionId = -1;
    private static long installWaitStarted;
    /**
     * The resolved flag is set before the reflective lookup, so a failed lookup is not retried on
     * later calls.
     */
    private static boolean streamProbeResolved;
    private static Field streamRequested;
    private static Field streamLock;

    private MandatoryUpdater() {
    }

    /**
     * If called off the main thread, this re-posts itself there. Switching to a different activity
     * drops any dialog bound to the old one and marks the state not resumed until onResume
     * arrives. The lifecycle callbacks are registered only once per process.
     */
    public static void onOpen(Activity current) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> onOpen(current));
            return;
        }
        initialize(current.getApplicationContext());
        if (activity.get() != current) {
            dismissDialog();
            activity = new WeakReference<>(current);
            resumed = false;
        }
        if (!lifecycleRegistered) {
            // Each callback compares by identity against the tracked activity, so other activities
            // in the process do not change the updater state.
            current.getApplication().registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        @Override public void onActivityResumed(Activity activity) {
                            if (MandatoryUpdater.activity.get() == activity) {
                                MandatoryUpdater.onResume(activity);
                            }
                        }

                        // Pausing stops the discovery timer and closes the permission dialog. The
                        // gate dialog stays in place, so it is still there on return.
                        @Override public void onActivityPaused(Activity activity) {
                            if (MandatoryUpdater.activity.get() == activity) {
                                resumed = false;
                                stopCheckTimer();
                                dismissPermissionDialog();
                            }
                        }

                        @Override public void onActivityDestroyed(Activity activity) {
                            // Dialogs are dismissed only when the activity that owns them dies.
                            // Clearing the tracked reference then makes activeActivity return
                            // null, so UI work stops.
                            if (dialogOwner.get() == activity) {
                                dismissDialog();
                                dismissPermissionDialog();
                            }
                            if (MandatoryUpdater.activity.get() == activity) {
                                resumed = false;
                                stopCheckTimer();
                                MandatoryUpdater.activity.clear();
                            }
                        }

                        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
                        @Override public void onActivityStarted(Activity activity) {}
                        @Override public void onActivityStopped(Activity activity) {}
                        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                    });
            lifecycleRegistered = true;
        }
        // Does nothing until resumed is true, so on a first open the real schedule starts from
        // onResume.
        scheduleCheck(true);
    }

    /**
     * Steps run in this order. The installed version is refreshed first, so a release installed
     * while away is cleared. A parked installer confirmation comes next. Then a return from the
     * settings screen is resolved. Otherwise the method shows the gate and schedules a check.
     */
    public static void onResume(Activity current) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> onResume(current));
            return;
        }
        initialize(current.getApplicationContext());
        activity = new WeakReference<>(current);
        resumed = true;
        refreshInstalledVersion();
        // Example: the release is 120 and the installed version is now 120, so isNewerThan is
        // false and the release is cleared.
        if (release != null && !release.isNewerThan(installedVersion)) {
            clearRelease();
            scheduleCheck(true);
            return;
        }
        // showGate runs after the launch, so the dialog reflects the installing state or the
        // launch failure message.
        if (pendingInstallerConfirmation != null) {
            launchPendingInstaller();
            showGate();
            return;
        }
        // Set when settings were opened, or restored from preferences after the process died.
        // PermissionAttempt.returned decides whether to go straight to the download.
        if (awaitingPermission) {
            awaitingPermission = false;
            preferences().edit().remove(PERMISSION_PENDING).apply();
            UpdaterPolicy153.PermissionAttempt.Decision decision =
                    permissionAttempt.returned(canInstallPackages());
            if (decision == UpdaterPolicy153.PermissionAttempt.Decision.INSTALL
                    && release != null
                    && release.isNewerThan(installedVersion)) {
                // Resetting the denial count means a later help dialog no longer gets the true
                // flag that comes from earlier denials.
                preferences().edit().putInt(PERMISSION_DENIALS, 0).apply();
                requestUpdate();
            } else {
                // Math.min caps the stored count at 100 so it cannot keep growing. Any count above
                // zero makes showPermissionHelp pass true to create.
                int denials = Math.min(100,
                        preferences().getInt(PERMISSION_DENIALS, 0) + 1);
                preferences().edit().putInt(PERMISSION_DENIALS, denials).apply();
                message = "Installation permission is still off for this copy of AnyTV ("
                        + UpdatePermission153.profile(app) + "). Select Allow updates, then open "
                        + "AnyTV app info if Settings showed a different profile.";
                showGate();
            }
            scheduleCheck(false);
            return;
        }
        showGate();
        scheduleCheck(true);
    }

    /**
     * Runs only once per process. A cached mandatory release is restored only while it is still
     * newer than the installed app; stale or unparseable entries are removed. An in-progress
     * permission request is restored only when its version matches the restored release.
     */
    private static void initialize(Context context) {
        if (app != null) {
            return;
        }
        app = context.getApplicationContext();
        refreshInstalledVersion();
        String cached = preferences().getString(CACHED_MANDATORY, null);
        if (cached != null) {
            try {
                UpdateSpec spec = UpdateSpec.parse(cached);
                if (spec.mandatory && spec.isNewerThan(installedVersion)) {
                    release = spec;
                } else {
                    preferences().edit().remove(CACHED_MANDATORY).apply();
                }
            } catch (Exception ignored) {
                preferences().edit().remove(CACHED_MANDATORY).apply();
            }
        }
        long permissionVersion = preferences().getLong(PERMISSION_PENDING, -1L);
        // Example: pending 120, release 120 and installed 110 means the next onResume is handled
        // as a return from settings. Any other combination removes the key.
        if (release != null
                && permissionVersion == release.versionCode
                && release.isNewerThan(installedVersion)) {
            awaitingPermission = true;
            permissionAttempt.requestStarted();
        } else {
            preferences().edit().remove(PERMISSION_PENDING).apply();
        }
        // A local snapshot, so the worker compares against the version as it was when initialize
        // ran.
        long currentVersion = installedVersion;
        // Deletes leftover update files at or below the installed version, both finished and
        // partial .download names. Example with 120 installed: anytv-update-118.apk and
        // anytv-update-120.download.apk are deleted, while anytv-update-121.apk is kept for reuse.
        WORKER.execute(() -> {
            try {
                File cacheDir = app.getCacheDir().getCanonicalFile();
                File[] files = cacheDir.listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    String name = file.getName();
                    if (!name.matches("anytv-update-[0-9]+(?:\\.download)?\\.apk")) {
                        continue;
                    }
                    // Finds the first dot after the prefix to end the digit run. The regex already
                    // guarantees digits, so parseLong can only fail on overflow, which the catch
                    // below absorbs.
                    int extension = name.indexOf('.', "anytv-update-".length());
                    if (extension < 0) {
                        continue;
                    }
                    long cachedVersion = Long.parseLong(
                            name.substring("anytv-update-".length(), extension));
                    // The canonical-parent check limits deletion to regular files that resolve
                    // directly inside the cache directory.
                    if (cachedVersion <= currentVersion
                            && file.isFile()
                            && cacheDir.equals(file.getCanonicalFile().getParentFile())) {
                        file.delete();
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Requires app, so it fails if called before initialize.
     */
    private static SharedPreferences preferences() {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the version code of the app's own package. If the lookup fails, -1 is stored.
     */
    private static void refreshInstalledVersion() {
        try {
            installedVersion = versionCode(app.getPackageManager()
                    .getPackageInfo("tv.fenmelio.android", 0));
        } catch (PackageManager.NameNotFoundException ignored) {
            installedVersion = -1L;
        }
    }

    private static void stopCheckTimer() {
        MAIN.removeCallbacks(CHECK_TIMER);
    }

    /**
     * Reads two static fields, requested and LOCK, from a class loaded by name. Playback counts as
     * active while requested is non-null, read under that same lock. Any reflective failure
     * returns false, so a missing class never blocks discovery.
     */
    @SuppressWarnings({"PrivateApi", "unchecked"})
    private static boolean playbackActive() {
        try {
            if (!streamProbeResolved) {
                streamProbeResolved = true;
                Class<?> clazz = Class.forName("tv.fenmelio.android.patch.SingleStream");
                streamRequested = clazz.getDeclaredField("requested");
                streamRequested.setAccessible(true);
                streamLock = clazz.getDeclaredField("LOCK");
                streamLock.setAccessible(true);
            }
            // Stays null when the one-time lookup threw partway, so every later call returns false
            // straight away.
            if (streamRequested == null || streamLock == null) {
                return false;
            }
            synchronized (streamLock.get(null)) {
                return streamRequested.get(null) != null;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Always cancels the pending timer first, so at most one CHECK_TIMER is ever queued. The
     * policy returns -1, which re-arms the timer at 900000 ms (15 minutes); 0, which checks now;
     * or a positive delay in milliseconds, which is posted. Nothing is scheduled unless an
     * activity is resumed.
     */
    private static void scheduleCheck(boolean initialHealthyDelay) {
        stopCheckTimer();
        if (!resumed || activeActivity() == null) {
            return;
        }
        // Reports a busy or playback state to the policy, so it can pick a longer wait while a
        // check would be refused anyway.
        boolean reservedForUpdate =
                checking || downloading || installing || awaitingPermission
                        || permissionDialog != null || playbackActive();
        long delay = UpdaterPolicy153.discoveryDelayMs(SystemClock.elapsedRealtime(),
                lastSuccess, lastCheck, checkFailures, true, reservedForUpdate,
                initialHealthyDelay);
        if (delay == -1L) {
            MAIN.postDelayed(CHECK_TIMER, 900000L);
            return;
        }
        if (delay == 0L) {
            checkForUpdate();
        } else {
            MAIN.postDelayed(CHECK_TIMER, delay);
        }
    }

    /**
     * When busy, it reschedules instead of checking. While a failure streak exists, a fresh
     * backoff delay is honored even if the timer fired early. With no failures it goes ahead at
     * once.
     */
    private static void checkForUpdate() {
        if (!resumed || activeActivity() == null) {
            return;
        }
        if (checking || downloading || installing || awaitingPermission
                || permissionDialog != null || playbackActive()) {
            scheduleCheck(false);
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long delay = UpdaterPolicy153.discoveryDelayMs(now, lastSuccess, lastCheck,
                checkFailures, true, false, false);
        if (checkFailures > 0 && delay > 0L) {
            stopCheckTimer();
            MAIN.postDelayed(CHECK_TIMER, delay);
            return;
        }
        // checking and lastCheck are set before the worker starts, so overlapping timer calls are
        // refused until the result posts back.
        checking = true;
        lastCheck = now;
        stopCheckTimer();
        WORKER.execute(() -> {
            try {
                String raw = readMetadata();
                UpdateSpec parsed;
                try {
                    // Parse errors are rethrown as METADATA, so classification and the user
                    // message report bad metadata rather than a network failure.
                    parsed = UpdateSpec.parse(raw);
                } catch (Exception ignored) {
                    throw new UpdateFailure(UpdaterPolicy153.FailureKind.METADATA);
                }
                MAIN.post(() -> {
                    checking = false;
                    lastSuccess = SystemClock.elapsedRealtime();
                    checkFailures = 0;
                    refreshInstalledVersion();
                    // Runs on the main thread against a freshly read installed version, so an
                    // update installed in the meantime clears the release.
                    if (!parsed.isNewerThan(installedVersion)) {
                        clearRelease();
                        scheduleCheck(false);
                        return;
                    }
                    // An in-flight download or install keeps the old release object. Replacing it
                    // here would make the download's release != spec check throw its result away.
                    if (downloading || installing) {
                        scheduleCheck(false);
                        return;
                    }
                    // The release counts as changed when the version, hash or mandatory flag
                    // differs. A change drops the verified file and the message, and dismisses the
                    // dialog so its title and buttons are rebuilt.
                    boolean changed = release == null
                            || release.versionCode != parsed.versionCode
                            || !release.sha256.equals(parsed.sha256)
                            || release.mandatory != parsed.mandatory;
                    release = parsed;
                    (parsed.mandatory
                            ? preferences().edit().putString(
                                    CACHED_MANDATORY, parsed.rawJson)
                            : preferences().edit().remove(CACHED_MANDATORY))
                            .apply();
                    if (changed) {
                        verifiedApk = null;
                        message = "";
                        dismissDialog();
                    }
                    // The gate is not shown during playback; a later check shows it.
                    if (!playbackActive()) {
                        showGate();
                    }
                    scheduleCheck(false);
                });
            } catch (Exception error) {
                MAIN.post(() -> {
                    checking = false;
                    // lastCheck moves to the failure time, so backoff is measured from when the
                    // failure was observed.
                    lastCheck = SystemClock.elapsedRealtime();
                    checkFailures = UpdaterPolicy153.failureCountAfterResult(
                            checkFailures, false);
                    Log.w("AnyTVUpdater", "Discovery " + failureKind(
                            UpdaterPolicy153.Stage.DISCOVERY, error).name());
                    // A known mandatory release shows the error inside the gate. Otherwise a toast
                    // appears only on the first failure of a streak, so later retries stay silent.
                    if (release != null && release.mandatory) {
                        message = failureMessage(UpdaterPolicy153.Stage.DISCOVERY, error);
                        showGate();
                    } else if (resumed && checkFailures == 1) {
                        Toast.makeText(app,
                                "Update check unavailable. AnyTV will retry while open.",
                                Toast.LENGTH_LONG).show();
                    }
                    scheduleCheck(false);
                });
            }
        });
    }

    /**
     * An UpdateFailure carries its own kind. Other exceptions go to the policy with status 0, and
     * the cancel flag counts only for the DOWNLOAD stage.
     */
    private static UpdaterPolicy153.FailureKind failureKind(
            UpdaterPolicy153.Stage stage, Exception error) {
        if (error instanceof UpdateFailure) {
            return ((UpdateFailure) error).kind;
        }
        return UpdaterPolicy153.classify(stage, 0, false,
                cancelDownload && stage == UpdaterPolicy153.Stage.DOWNLOAD);
    }

    /**
     * SSLException and FileNotFoundException are tested first because they are ordinary
     * IOExceptions that classification would not single out. The default case covers network
     * interruptions and any kind not listed.
     */
    private static String failureMessage(
            UpdaterPolicy153.Stage stage, Exception error) {
        if (error instanceof SSLException) {
            return "A secure update connection could not be made. Check the internet "
                    + "connection and device date/time, then Retry.";
        }
        if (error instanceof FileNotFoundException) {
            return "The update could not be saved on this device. Check free storage, "
                    + "then select Update / Retry.";
        }
        switch (failureKind(stage, error)) {
            case SERVER:
                return "The update server could not serve this request. "
                        + "Please Retry shortly.";
            case METADATA:
                return "Update information could not be verified. AnyTV will check "
                        + "again; contact support if this continues.";
            case INTEGRITY:
                return "The downloaded update is incomplete or changed. Select "
                        + "Update / Retry to download a verified copy.";
            case IDENTITY:
                return "This APK does not match the required AnyTV version or "
                        + "signing key. Keep the installed app and contact support.";
            case PERMISSION:
                return UpdatePermission153.guidance(app);
            case CANCELLED:
                return "Update paused. Select Update / Retry when ready.";
            case INSTALLER:
                return "Android could not start the installation. Select "
                        + "Update / Retry.";
            default:
                return "The update connection was interrupted. Check the internet "
                        + "connection, then select Update / Retry.";
        }
    }

    /**
     * The body is capped at 64 KiB twice: once against the declared Content-Length, skipped when
     * it is -1, and once against a running count. Example: after 60 KiB, an 8 KiB chunk gives 68
     * KiB, which is over 64 KiB, so METADATA is thrown. The connection is closed in finally on
     * every path.
     */
    private static String readMetadata() throws Exception {
        HttpURLConnection connection = open(UpdateSpec.validateUrl(UpdateSpec.ENDPOINT, false));
        try {
            requireSuccess(connection);
            if (connection.getContentLength() > 64 * 1024) {
                throw new UpdateFailure(UpdaterPolicy153.FailureKind.METADATA);
            }
            try (InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (out.size() + read > 64 * 1024) {
                        throw new UpdateFailure(UpdaterPolicy153.FailureKind.METADATA);
                    }
                    out.write(buffer, 0, read);
                }
                return new String(out.toByteArray(), "UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * With redirects off, a 3xx reply reaches requireSuccess and fails as SERVER. The identity
     * encoding keeps byte counts equal to Content-Length for the size checks, and no-cache avoids
     * stale metadata. The timeouts are 10 s to connect and 20 s per read.
     */
    private static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("User-Agent", "AnyTV-App-Updater/1");
        return connection;
    }

    private static void requireSuccess(HttpURLConnection connection) throws IOException {
        // Any code other than exactly 200, including 206 or 304, fails as SERVER.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new UpdateFailure(UpdaterPolicy153.FailureKind.SERVER);
        }
    }

    /**
     * Builds the dialog once per owner activity; later calls only re-render the text. An optional
     * release the user put off stays hidden until a different version code arrives.
     */
    private static void showGate() {
        Activity current = activeActivity();
        UpdateSpec spec = release;
        if (current == null || spec == null || !spec.isNewerThan(installedVersion)) {
            return;
        }
        if (!spec.mandatory && dismissedVersion == spec.versionCode) {
            return;
        }
        // Rebuilt when the activity changes, because the dialog belongs to the window of the
        // activity that created it.
        if (dialog == null || dialogOwner.get() != current) {
            dismissDialog();
            dialogOwner = new WeakReference<>(current);
            // The button listeners are null here and replaced in the show listener, so a click
            // does not auto-dismiss the dialog and progress stays visible.
            dialog = new AlertDialog.Builder(current)
                    .setTitle(spec.mandatory ? "AnyTV update required" : "AnyTV update available")
                    .setMessage("")
                    .setPositiveButton("Update", null)
                    .setNegativeButton(spec.mandatory ? "Close app" : "Later", null)
                    .create();
            // A mandatory gate cannot be cancelled with back, and touching outside never closes
            // either kind.
            dialog.setCancelable(!spec.mandatory);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(ignored -> {
                dismissedVersion = spec.versionCode;
                cancelDownload = true;
            });
            dialog.setOnShowListener(ignored -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(v -> requestUpdate());
                // Both choices cancel any running work. Mandatory closes the whole task stack with
                // finishAffinity, while optional records the deferred version.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    cancelDownload = true;
                    if (spec.mandatory) {
                        current.finishAffinity();
                    } else {
                        dismissedVersion = spec.versionCode;
                    }
                    dismissDialog();
                });
                renderGateMessage();
            });
            UpdateCard144.prepare(dialog, spec.versionName, spec.mandatory);
            dialog.show();
            UpdateCard144.style(dialog);
        }
        // Runs for both new and existing dialogs, so every showGate call refreshes the text and
        // buttons.
        renderGateMessage();
    }

    /**
     * The text is the version line, then the mandatory line, then a line for an unsupported SDK,
     * then the message after a blank line. While installing, the button is enabled again only
     * after 30 s. Example: a 31 s wait enables it with the label Check / Retry, which
     * requestUpdate routes to recoverInstallerWait.
     */
    private static void renderGateMessage() {
        if (dialog == null || release == null) {
            return;
        }
        String text = "Version " + release.versionName + " is available.";
        if (release.mandatory) {
            text += "\nUpdate AnyTV before continuing.";
        }
        if (!release.supportsSdk(Build.VERSION.SDK_INT)) {
            text += "\nThis release requires a newer Android version. Contact the app provider.";
        }
        if (!message.isEmpty()) {
            text += "\n\n" + message;
        }
        UpdateCard144.render(dialog, text);
        // getButton returns null before the dialog is shown; the show listener renders again once
        // the buttons exist.
        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            boolean installerStuck = installing && installWaitStarted > 0L
                    && SystemClock.elapsedRealtime() - installWaitStarted
                            >= 30000L;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!downloading
                    && (!installing || installerStuck));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(downloading
                    ? "Downloading..."
                    : installing
                            ? installerStuck ? "Check / Retry" : "Installing..."
                            : !canInstallPackages() ? "Allow updates" : "Update / Retry");
        }
    }

    /**
     * Guards run in order: repeat presses are ignored while downloading; while installing the
     * press means recover; an unsupported SDK only shows a message; a missing permission opens the
     * help dialog. cancelDownload is cleared before the worker starts, so an earlier cancel does
     * not stop this download.
     */
    private static void requestUpdate() {
        UpdateSpec spec = release;
        if (spec == null || downloading) {
            return;
        }
        if (installing) {
            recoverInstallerWait();
            return;
        }
        if (!spec.supportsSdk(Build.VERSION.SDK_INT)) {
            message = "A compatible release is needed for this box. You can close the app and try later.";
            showGate();
            return;
        }
        if (!canInstallPackages()) {
            showPermissionHelp();
            return;
        }
        // Freeze discovery while downloading and installing.
        stopCheckTimer();
        downloading = true;
        cancelDownload = false;
        message = "Downloading the signed update...";
        showGate();
        WORKER.execute(() -> {
            try {
                // Requires the installed app's signing-certificate digest to equal the same
                // constant that verifyFile demands of the APK, so no bytes are downloaded when an
                // install could never match.
                if (!"bd4d8cdb1de1835f2295e463fe4888be9cc29e1328858aa4493cb59d721bf2e9".equals(
                        installedCertificate())) {
                    throw new UpdateFailure(UpdaterPolicy153.FailureKind.IDENTITY);
                }
                File file = downloadAndVerify(spec);
                MAIN.post(() -> {
                    downloading = false;
                    // A cancel or a replaced release discards the result. The verified file stays
                    // in the cache, and downloadAndVerify reuses it next time if it still
                    // verifies.
                    if (cancelDownload || release != spec) {
                        showGate();
                        scheduleCheck(false);
                        return;
                    }
                    verifiedApk = file;
                    message = "Download verified. Android may ask you to confirm installation.";
                    // With no resumed activity, verifiedApk and the message are kept, and the
                    // install waits for the next Update press.
                    if (activeActivity() == null) {
                        showGate();
                        return;
                    }
                    requestInstallPermissionOrInstall(file, spec);
                });
            } catch (Exception error) {
                MAIN.post(() -> {
                    downloading = false;
                    Log.w("AnyTVUpdater", "Update " + failureKind(
                            UpdaterPolicy153.Stage.DOWNLOAD, error).name());
                    // After a cancel, the message is left unchanged, so the user does not see an
                    // error they caused.
                    if (!cancelDownload) {
                        message = failureMessage(
                                UpdaterPolicy153.Stage.DOWNLOAD, error);
                    }
                    showGate();
                    scheduleCheck(false);
                });
            }
        });
    }

    /**
     * Reuses a target file that still verifies; a stale one must be deleted or the call fails.
     * Otherwise it downloads into a temp file, checks the sizes, verifies it and renames it into
     * place. The finally block deletes the temp file on any exit; after a successful rename it no
     * longer exists.
     */
    private static File downloadAndVerify(final UpdateSpec spec) throws Exception {
        File target = new File(app.getCacheDir(), "anytv-update-" + spec.versionCode + ".apk");
        if (target.isFile()) {
            try {
                verifyFile(target, spec);
                return target;
            } catch (Exception invalidExisting) {
                if (!target.delete()) {
                    throw new IOException("Cannot replace old update cache");
                }
            }
        }
        File temp = new File(app.getCacheDir(),
                "anytv-update-" + spec.versionCode + ".download.apk");
        HttpURLConnection connection = open(spec.apkUrl);
        try {
            requireSuccess(connection);
            long declared = connection.getContentLength();
            // A declared length that differs from the expected size fails before any bytes are
            // read. -1 (unknown) is allowed and is caught by the running count instead.
            if (declared != -1 && declared != spec.sizeBytes) {
                throw new UpdateFailure(UpdaterPolicy153.FailureKind.INTEGRITY);
            }
            long downloaded = 0;
            long lastProgress = 0;
            try (InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[32768];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelDownload) {
                        throw new IOException("Download cancelled");
                    }
                    downloaded += read;
                    // The running count is bounded by the expected size and by a hard cap of 50
                    // MiB.
                    if (downloaded > spec.sizeBytes || downloaded > 50L * 1024 * 1024) {
                        throw new UpdateFailure(UpdaterPolicy153.FailureKind.INTEGRITY);
                    }
                    out.write(buffer, 0, read);
                    long now = SystemClock.elapsedRealtime();
                    // Progress is posted at most every 350 ms. Example: 12,000,000 of 40,000,000
                    // bytes gives 30%.
                    if (now - lastProgress >= 350L) {
                        int percent = (int) (downloaded * 100L / spec.sizeBytes);
                        MAIN.post(() -> {
                            if (release == spec && downloading) {
                                message = "Downloading... " + percent + "%";
                                renderGateMessage();
                            }
                        });
                        lastProgress = now;
                    }
                }
                // Forces the bytes to storage before the hash check and the rename.
                out.getFD().sync();
            }
            // A stream that ends short of the expected size fails as INTEGRITY.
            if (downloaded != spec.sizeBytes) {
                throw new UpdateFailure(UpdaterPolicy153.FailureKind.INTEGRITY);
            }
            verifyFile(temp, spec);
            // The rename happens only after verification, so the final name is only ever given to
            // a file that passed.
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot finalize update cache");
            }
            return target;
        } finally {
            connection.disconnect();
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * First the spec's own file check, with IOException mapped to INTEGRITY. Then the archive must
     * parse, name the app's own package, match the version code and version name exactly, have one
     * signer equal to the expected digest, and, where API 24 exposes it, need no newer minSdk than
     * the device. It runs after download and again before install.
     */
    private static void verifyFile(File file, UpdateSpec spec) throws Exception {
        try {
            spec.verifyDownloaded(file);
        } catch (IOException ignored) {
            throw new UpdateFailure(UpdaterPolicy153.FailureKind.INTEGRITY);
        }
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageArchiveInfo(
                    file.getAbsolutePath(), signatureFlags());
        } catch (RuntimeException ignored) {
            throw new UpdateFailure(UpdaterPolicy153.FailureKind.IDENTITY);
        }
        if (info == null
                || !"tv.fenmelio.android".equals(info.packageName)
                || versionCode(info) != spec.versionCode
                || !spec.versionName.equals(info.versionName)
                || !"bd4d8cdb1de1835f2295e463fe4888be9cc29e1328858aa4493cb59d721bf2e9".equals(certificate(info))) {
            throw new UpdateFailure(UpdaterPolicy153.FailureKind.IDENTITY);
        }
        if (Build.VERSION.SDK_INT >= 24 && info.applicationInfo != null
                && info.applicationInfo.minSdkVersion > Build.VERSION.SDK_INT) {
            throw new UpdateFailure(UpdaterPolicy153.FailureKind.IDENTITY);
        }
    }

    /**
     * Any lookup or certificate failure, including more than one signer, becomes IDENTITY.
     */
    private static String installedCertificate() throws Exception {
        try {
            PackageInfo installed = app.getPackageManager()
                    .getPackageInfo("tv.fenmelio.android", signatureFlags());
            return certificate(installed);
        } catch (Exception ignored) {
            throw new UpdateFailure(UpdaterPolicy153.FailureKind.IDENTITY);
        }
    }

    /**
     * On API 28 and up both flags are requested, so certificate can use signingInfo and still fall
     * back to the legacy array.
     */
    private static int signatureFlags() {
        return Build.VERSION.SDK_INT >= 28
                ? PackageManager.GET_SIGNING_CERTIFICATES
                        | PackageManager.GET_SIGNATURES
                : PackageManager.GET_SIGNATURES;
    }

    /**
     * Uses the current APK content signers on API 28 and up, otherwise the legacy array. Exactly
     * one signer is required. It returns the lowercase hex SHA-256 of that certificate's encoded
     * bytes.
     */
    private static String certificate(PackageInfo info) throws Exception {
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= 28 && info.signingInfo != null) {
            signatures = info.signingInfo.getApkContentsSigners();
        } else {
            signatures = info.signatures;
        }
        if (signatures == null || signatures.length != 1) {
            throw new UpdateFailure(UpdaterPolicy153.FailureKind.IDENTITY);
        }
        return hex(MessageDigest.getInstance("SHA-256")
                .digest(signatures[0].toByteArray()));
    }

    /**
     * Two lowercase digits per byte; the & 0xFF stops sign extension, so byte -1 prints as ff
     * rather than ffffffff.
     */
    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            out.append(String.format(Locale.US, "%02x", value & 0xFF));
        }
        return out.toString();
    }

    /**
     * Extends IOException so it passes through methods that declare IOException while keeping its
     * kind. Its message is the kind's name.
     */
    private static final class UpdateFailure extends IOException {
        final UpdaterPolicy153.FailureKind kind;

        UpdateFailure(UpdaterPolicy153.FailureKind kind) {
            super(kind.name());
            this.kind = kind;
        }
    }

    /**
     * Uses the long version code on API 28 and up, otherwise the int field.
     */
    private static long versionCode(PackageInfo info) {
        return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
    }

    private static boolean canInstallPackages() {
        return UpdatePermission153.allowed(app);
    }

    /**
     * Checks the activity and the permission again when the download finishes, since either can
     * change during it.
     */
    private static void requestInstallPermissionOrInstall(File file, UpdateSpec spec) {
        if (activeActivity() == null) {
            return;
        }
        if (!canInstallPackages()) {
            showPermissionHelp();
            return;
        }
        beginInstall(file, spec);
    }

    /**
     * The field is cleared before dismiss, so the dismiss listener's identity check finds nothing
     * to clear. Errors from a window that is already gone are ignored.
     */
    private static void dismissPermissionDialog() {
        AlertDialog existing = permissionDialog;
        if (existing != null) {
            permissionDialog = null;
            try {
                existing.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Only one help dialog at a time, and none while a settings round trip is pending. The flag
     * passed to create is true after an earlier denial or when the attempt asks for app details.
     */
    private static void showPermissionHelp() {
        Activity current = activeActivity();
        if (current == null
                || release == null
                || permissionDialog != null
                || awaitingPermission
                || permissionAttempt.pending()) {
            return;
        }
        message = UpdatePermission153.guidance(app);
        showGate();
        AlertDialog created = UpdatePermission153.create(current,
                permissionAttempt.needsAppDetails()
                        || preferences().getInt(PERMISSION_DENIALS, 0) > 0,
                new UpdatePermission153.LaunchGate() {
                    @Override
                    public boolean beforeLaunch() {
                        // Runs before settings open and allows the launch only if the same
                        // activity is still tracked, the release is still newer and requestStarted
                        // accepts. The pending version is saved so the return is recognized even
                        // after process death.
                        if (activeActivity() == current && release != null
                                && release.isNewerThan(installedVersion)
                                && permissionAttempt.requestStarted()) {
                            awaitingPermission = true;
                            stopCheckTimer();
                            preferences().edit().putLong(
                                    PERMISSION_PENDING, release.versionCode).apply();
                            return true;
                        }
                        return false;
                    }
                },
                () -> {
                    // Called when settings could not be opened. Storing one denial makes the next
                    // help dialog get the true flag.
                    awaitingPermission = false;
                    permissionAttempt.returned(false);
                    preferences().edit().remove(PERMISSION_PENDING)
                            .putInt(PERMISSION_DENIALS, 1).apply();
                    message = "Android could not open that settings page. Select "
                            + "Allow updates and use Open AnyTV app info instead.";
                    showGate();
                    scheduleCheck(false);
                });
        permissionDialog = created;
        created.setOnDismissListener(ignored -> {
            // Clears the field only if it still holds this dialog, so a late dismissal of an older
            // dialog cannot wipe out a newer one.
            if (permissionDialog == created) {
                permissionDialog = null;
            }
        });
        created.show();
        UpdatePermission153.style(created);
    }

    /**
     * Refuses duplicates. installWaitStarted is reset to 0 so the stuck timer does not count until
     * the commit. The worker checks the cached file and the permission again, then creates a
     * full-install session for the app's own package, records its id on the main thread, streams
     * the APK and commits with a broadcast PendingIntent.
     */
    private static void beginInstall(final File file, final UpdateSpec spec) {
        if (installing || activeActivity() == null) {
            return;
        }
        installing = true;
        installWaitStarted = 0;
        message = "Preparing Android's installation confirmation...";
        showGate();
        WORKER.execute(() -> {
            PackageInstaller installer = app.getPackageManager().getPackageInstaller();
            int sessionId = -1;
            // Set once the session has been committed; later failures only concern cleanup.
            boolean committed = false;
            try {
                verifyFile(file, spec);
                if (!canInstallPackages()) {
                    throw new UpdateFailure(UpdaterPolicy153.FailureKind.PERMISSION);
                }
                PackageInstaller.SessionParams params =
                        new PackageInstaller.SessionParams(
                                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                params.setAppPackageName("tv.fenmelio.android");
                params.setAppLabel("AnyTV");
                params.setSize(file.length());
                // On API 31 and up an explicit user action is required, so the result comes back
                // as PENDING_USER_ACTION with a confirmation intent.
                if (Build.VERSION.SDK_INT >= 31) {
                    params.setRequireUserAction(
                            PackageInstaller.SessionParams.USER_ACTION_REQUIRED);
                }
                sessionId = installer.createSession(params);
                final int createdSessionId = sessionId;
                MAIN.post(() -> activeSessionId = createdSessionId);
                try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                    writeApk(session, file);
                    // The last cancel check before commit; after commit the install cannot be
                    // stopped from here.
                    if (cancelDownload) {
                        throw new IOException("Installation cancelled");
                    }
                    Intent result = new Intent(app, UpdateInstallReceiver.class)
                            .setAction("tv.fenmelio.android.UPDATE_INSTALL_RESULT")
                            .setPackage("tv.fenmelio.android");
                    // Made mutable on API 31 and up so the installer can add its status extras to
                    // the intent. Using sessionId as the request code gives each session its own
                    // PendingIntent.
                    int flags = PendingIntent.FLAG_UPDATE_CURRENT
                            | (Build.VERSION.SDK_INT >= 31
                                    ? PendingIntent.FLAG_MUTABLE : 0);
                    session.commit(PendingIntent.getBroadcast(app,
                            sessionId, result, flags).getIntentSender());
                    committed = true;
                    // Starts the 30 s stuck timer only if this session is still current. The
                    // re-render posted 50 ms past the limit switches the button to Check / Retry
                    // without user input.
                    MAIN.post(() -> {
                        if (installing && activeSessionId == createdSessionId) {
                            installWaitStarted = SystemClock.elapsedRealtime();
                            MAIN.postDelayed(
                                    MandatoryUpdater::renderGateMessage,
                                    30050L);
                        }
                    });
                }
            } catch (Exception error) {
                // After commit, exceptions are only logged, because the outcome arrives through
                // the broadcast.
                if (committed) {
                    Log.w("AnyTVUpdater", "Session cleanup after commit: " + error.getClass().getSimpleName());
                    return;
                }
                Log.e("AnyTVUpdater", "Preparing update failed: " + error.getClass().getSimpleName());
                // Abandons the session that was created but never committed.
                if (sessionId != -1) {
                    try {
                        installer.abandonSession(sessionId);
                    } catch (RuntimeException ignored) {
                    }
                }
                MAIN.post(() -> {
                    installing = false;
                    activeSessionId = -1;
                    message = failureMessage(UpdaterPolicy153.Stage.INSTALL, error);
                    showGate();
                    scheduleCheck(false);
                });
            }
        });
    }

    /**
     * Writes the file as a single base.apk entry of known length, checks for cancel on every chunk
     * and calls fsync before the stream closes.
     */
    private static void writeApk(PackageInstaller.Session session, File file)
            throws IOException {
        try (InputStream in = new FileInputStream(file);
                OutputStream out = session.openWrite("base.apk", 0, file.length())) {
            byte[] buffer = new byte[32768];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelDownload) {
                    throw new IOException("Installation cancelled");
                }
                out.write(buffer, 0, read);
            }
            session.fsync(out);
        }
    }

    /**
     * Returns "" for null. Otherwise it keeps at most 160 characters, turns control and format
     * characters into spaces, and trims the result.
     */
    private static String sanitizedInstallerMessage(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(Math.min(text.length(), 160));
        for (int i = 0; i < text.length() && out.length() < 160; i++) {
            char c = text.charAt(i);
            if (Character.isISOControl(c) || Character.getType(c) == Character.FORMAT) {
                c = ' ';
            }
            out.append(c);
        }
        return out.toString().trim();
    }

    /**
     * Posted to the main thread. initialize covers a process started only by this broadcast.
     * Results for a different session are ignored; an id of -1, or no active session, is accepted.
     * A missing status counts as failure.
     */
    public static void onInstallStatus(final Context context, final Intent intent) {
        MAIN.post(() -> {
            initialize(context.getApplicationContext());
            int sessionId = intent.getIntExtra(
                    PackageInstaller.EXTRA_SESSION_ID, -1);
            if (activeSessionId != -1 && sessionId != -1 && sessionId != activeSessionId) {
                return;
            }
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                    PackageInstaller.STATUS_FAILURE);
            Log.i("AnyTVUpdater", "Install status " + status);
            // If cancelled, the session is abandoned. Otherwise the confirmation intent is kept
            // and launched now; if no activity is resumed it stays parked until onResume.
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                if (cancelDownload) {
                    if (sessionId != -1) {
                        try {
                            app.getPackageManager().getPackageInstaller()
                                    .abandonSession(sessionId);
                        } catch (RuntimeException ignored) {
                        }
                    }
                    installing = false;
                    activeSessionId = -1;
                    pendingInstallerConfirmation = null;
                    message = "The update was paused. Select Update / Retry to continue.";
                    showGate();
                    return;
                }
                pendingInstallerConfirmation =
                        intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (pendingInstallerConfirmation == null) {
                    installing = false;
                    message = "Android did not provide an installation confirmation. Select Update / Retry.";
                } else {
                    installing = true;
                    message = "Confirm the update on Android's installation screen.";
                    launchPendingInstaller();
                }
            } else if (status == PackageInstaller.STATUS_SUCCESS) {
                installing = false;
                activeSessionId = -1;
                pendingInstallerConfirmation = null;
                refreshInstalledVersion();
                if (release != null && release.isNewerThan(installedVersion)) {
                    message = "Installation has finished. Reopen AnyTV to check the installed version.";
                } else {
                    clearRelease();
                }
            } else {
                installing = false;
                activeSessionId = -1;
                pendingInstallerConfirmation = null;
                if (status == PackageInstaller.STATUS_FAILURE_BLOCKED) {
                    message = "Android security or an administrator blocked the update. "
                            + "Review Android's explanation or contact your provider.";
                } else if (status == PackageInstaller.STATUS_FAILURE_STORAGE) {
                    message = "There is not enough free storage. Free some space, then select Update / Retry.";
                } else if (status == PackageInstaller.STATUS_FAILURE_CONFLICT) {
                    message = "Android found an installation conflict. Keep the installed AnyTV app and contact your provider.";
                } else if (status == PackageInstaller.STATUS_FAILURE_ABORTED) {
                    message = "Installation was cancelled. Select Update / Retry when ready.";
                } else {
                    message = "Android could not complete the update (status " + status + "). Select Update / Retry.";
                }
            }
            showGate();
            scheduleCheck(false);
        });
    }

    /**
     * Takes the intent out before starting it, so it launches at most once. A pending cancel drops
     * it instead.
     */
    @SuppressWarnings("deprecation") private static void launchPendingInstaller() {
        Activity current = activeActivity();
        if (current == null || pendingInstallerConfirmation == null) {
            return;
        }
        if (cancelDownload) {
            pendingInstallerConfirmation = null;
            installing = false;
            message = "The update was paused. Select Update / Retry to continue.";
            return;
        }
        Intent intent = pendingInstallerConfirmation;
        pendingInstallerConfirmation = null;
        try {
            current.startActivity(intent);
        } catch (RuntimeException ignored) {
            installing = false;
            message = "The Android installer could not be opened. Select Update / Retry.";
        }
    }

    /**
     * Acts only 30 s or more after commit. Example: committed at 100000 ms and pressed at 125000
     * ms gives 25000, so nothing happens. An active session keeps the wait going; any other
     * session is abandoned when it can be found, and the state is reset for a retry.
     */
    private static void recoverInstallerWait() {
        if (!installing || installWaitStarted <= 0L
                || SystemClock.elapsedRealtime() - installWaitStarted
                        < 30000L) {
            return;
        }
        refreshInstalledVersion();
        if (release != null && release.isNewerThan(installedVersion)) {
            PackageInstaller installer =
                    app.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionInfo info = null;
            try {
                if (activeSessionId != -1) {
                    info = installer.getSessionInfo(activeSessionId);
                }
            } catch (RuntimeException ignored) {
            }
            if (info != null && info.isActive()) {
                message = "Android is still processing the installation. Wait, then check again.";
                showGate();
                return;
            }
            if (info != null && activeSessionId != -1) {
                try {
                    installer.abandonSession(activeSessionId);
                } catch (RuntimeException ignored) {
                }
            }
            installing = false;
            activeSessionId = -1;
            pendingInstallerConfirmation = null;
            message = "The installation has not completed. Select Update / Retry to try again.";
            showGate();
            scheduleCheck(false);
        } else {
            installing = false;
            activeSessionId = -1;
            clearRelease();
        }
    }

    /**
     * Returns an activity only while resumed and neither finishing nor destroyed; the timer and
     * every UI path depend on this.
     */
    private static Activity activeActivity() {
        Activity current = activity.get();
        return resumed && current != null && !current.isFinishing() && !current.isDestroyed()
                ? current : null;
    }

    /**
     * Resets all release-scoped state and preferences. cancelDownload is left unchanged.
     */
    private static void clearRelease() {
        release = null;
        awaitingPermission = false;
        permissionAttempt.reset();
        dismissPermissionDialog();
        preferences().edit().remove(PERMISSION_PENDING)
                .remove(PERMISSION_DENIALS).apply();
        message = "";
        verifiedApk = null;
        preferences().edit().remove(CACHED_MANDATORY).apply();
        dismissDialog();
    }

    /**
     * Errors from dismissing on a dead window are ignored. Clearing the owner makes the next
     * showGate build a fresh dialog.
     */
    private static void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            dialog = null;
        }
        dialogOwner.clear();
    }
}
