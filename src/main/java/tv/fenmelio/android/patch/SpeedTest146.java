/*
 * Shows a modal speed-test dialog over an Activity and runs the measurement on a background
 * thread, sending its progress and result back to the main thread. show() finds an Activity behind
 * any context and moves to the main looper if it is not already there. open() keeps at most one
 * visible Session and refocuses it rather than building a second one. A Session builds the dialog,
 * starts a Job when Start is pressed and arms a 25-second Timeout. The Job posts Update and Finish
 * runnables, which reach the Session through weak references and are dropped unless they come from
 * its current job.
 */
package tv.fenmelio.android.patch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SpeedTest146 {
    /**
     * All Session methods run on this looper; ShowRequest, Update, Finish and Timeout are posted
     * here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Guards handing over the active session between open() and close().
     */
    private static final Object LOCK = new Object();
    /**
     * Shared by all sessions. It is set by begin() and cleared only when a worker's run() returns
     * or its start fails, not when a dialog closes. A cancelled test therefore still blocks a new
     * one until its thread has exited.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean(false);
    private static final int ACCENT = 0xFFFA5C56;
    private static final int WHITE = 0xFFF7F9FC;
    private static final int MUTED = 0xFFB8C1CF;
    /**
     * Held weakly so a finished session is not retained; close() clears it only if it still points
     * to that session.
     */
    private static WeakReference<Session> active = new WeakReference<Session>(null);

    private SpeedTest146() {
    }

    /**
     * Any thread may call this. Off the main looper the request is posted, and open() checks the
     * Activity again when it runs, because it may have finished in between.
     */
    public static void show(Context anyContext) {
        final Activity activity = activity(anyContext);
        if (!alive(activity)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new ShowRequest(activity));
            return;
        }
        open(activity);
    }

    private static void open(Activity activity) {
        if (!alive(activity)) return;
        synchronized (LOCK) {
            Session current = active.get();
            // A repeated request while the dialog is showing only moves focus to its button, so
            // two dialogs never stack.
            if (current != null && current.visible()) {
                current.focusAction();
                return;
            }
            Session session = new Session(activity);
            active = new WeakReference<Session>(session);
            // If building the dialog throws, close() tears down the partial state and clears
            // active so a later show() can try again; the exception goes no further.
            try {
                session.open();
            } catch (RuntimeException error) {
                session.close();
            }
        }
    }

    // Unwraps context wrappers until an Activity is found, with a bounded depth.
    private static Activity activity(Context context) {
        Context current = context;
        for (int depth = 0; current != null && depth < 16; depth++) {
            if (current instanceof Activity) return (Activity) current;
            if (!(current instanceof ContextWrapper)) return null;
            Context next = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base context is itself would otherwise loop until the depth limit.
            if (next == current) return null;
            current = next;
        }
        return null;
    }

    private static boolean alive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Rejects NaN, infinities and negatives. Zero passes here; speed() excludes it separately,
     * while latency shows zero as "0".
     */
    private static boolean valid(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value) && value >= 0;
    }

    /**
     * NaN or 0 gives a dash, 0.05 gives "<0.1", 12.34 gives "12.3" and 1234.6 gives "1235".
     * Locale.US keeps the decimal point a dot.
     */
    private static String speed(double value) {
        if (!valid(value) || value <= 0) return "—";
        if (value < 0.1) return "<0.1";
        return String.format(Locale.US, value < 1000 ? "%.1f" : "%.0f", value);
    }

    /**
     * Builds one card with title, value and unit and returns the value view so the session can
     * update it. A zero width with weight 1 makes the three cards share the row equally, and
     * separated adds a 7dp gap before every card but the first.
     */
    private static TextView metric(Context context, LinearLayout row, String label, String unit,
                                   boolean separated) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(context, 10), dp(context, 12), dp(context, 10), dp(context, 10));
        card.setBackground(round(context, 0xFF1A2431, 10, 0xFF304055, 1));
        TextView title = text(context, label, 11.5f, MUTED, false);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(title);
        TextView value = text(context, "—", 24, WHITE, true);
        value.setSingleLine(true);
        value.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-1, -2);
        valueParams.topMargin = dp(context, 6);
        card.addView(value, valueParams);
        card.addView(text(context, unit, 11, 0xFF8F9EB4, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1);
        if (separated) params.leftMargin = dp(context, 7);
        row.addView(card, params);
        return value;
    }

    private static TextView text(Context context, String value, float size, int color,
                                 boolean bold) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(color);
        view.setIncludeFontPadding(false);
        view.setTypeface(Typeface.create(bold ? "sans-serif-medium" : "sans-serif",
                Typeface.NORMAL));
        return view;
    }

    /**
     * Layout params and the parent exist only once the dialog is shown, so the sizing below is
     * skipped for a button that is not yet laid out.
     */
    private static void styleButton(Context context, Button button) {
        if (button == null) return;
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(dp(context, 14), 0, dp(context, 14), 0);
        // ColorStateList and StateListDrawable pick the first entry that matches, so the empty
        // default set must come last. Because focused is listed before pressed, a button that is
        // both shows the focused style.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]};
        button.setTextColor(new ColorStateList(states, new int[]{0xFF7F8A9B, WHITE}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused},
                round(context, 0xFF283548, 9, 0xFFFFFFFF, 2));
        background.addState(new int[]{android.R.attr.state_pressed},
                round(context, 0xFF2D3C50, 9, 0xFFE4EBF5, 1));
        background.addState(new int[0], round(context, 0xFF1C2736, 9, 0xFF425168, 1));
        button.setBackground(background);
        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (params != null) {
            // Clamps screen width minus 32dp to 220 to 560dp. Each button gets half of that less
            // 56dp, clamped to 80 to 145dp. At density 1 and 360px: 328 → (328−56)/2 = 136. At
            // 1280px: 560 → 252 → 145.
            int textureWidth = Math.max(dp(context, 220),
                    Math.min(dp(context, 560), context.getResources().getDisplayMetrics().widthPixels -
                            dp(context, 32)));
            params.height = dp(context, 40);
            params.width = Math.max(dp(context, 80), Math.min(dp(context, 145),
                    (textureWidth - dp(context, 56)) / 2));
            button.setLayoutParams(params);
        }
        // The parent is the dialog's button bar, restyled here to match the dialog background.
        if (button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).setPadding(dp(context, 16), dp(context, 8),
                    dp(context, 16), dp(context, 16));
            ((ViewGroup) button.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private static GradientDrawable round(Context context, int fill, int radiusDp, int stroke,
                                          int strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(dp(context, radiusDp));
        if (strokeDp > 0) drawable.setStroke(dp(context, strokeDp), stroke);
        return drawable;
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds the Activity weakly so a queued request does not keep it alive; open() returns early
     * once it is gone.
     */
    private static final class ShowRequest implements Runnable {
        final WeakReference<Activity> owner;

        ShowRequest(Activity activity) {
            owner = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            open(owner.get());
        }
    }

    /**
     * One dialog and its test state, used only on the main thread. Once closed is set, close() has
     * nulled every view field, so each entry point checks closed or visible() first.
     */
    private static final class Session implements
            Application.ActivityLifecycleCallbacks, DialogInterface.OnDismissListener,
            View.OnClickListener {
        final WeakReference<Activity> owner;
        Application application;
        AlertDialog dialog;
        TextView status;
        TextView latency;
        TextView upload;
        TextView download;
        ProgressBar progress;
        Button start;
        Button cancel;
        Job job;
        Runnable timeout;
        boolean registered;
        boolean closed;

        Session(Activity activity) {
            owner = new WeakReference<Activity>(activity);
            // Kept separately so close() can unregister the callbacks even after the Activity has
            // been collected.
            application = activity.getApplication();
        }

        /**
         * Order matters. The buttons are read only after show(), and the lifecycle callbacks are
         * registered last, so if anything earlier throws, registered stays false and close() skips
         * unregistering.
         */
        void open() {
            Activity activity = owner.get();
            if (!SpeedTest146.alive(activity)) {
                close();
                return;
            }
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(dp(activity, 22), dp(activity, 14), dp(activity, 22), dp(activity, 8));
            LinearLayout metrics = new LinearLayout(activity);
            metrics.setOrientation(LinearLayout.HORIZONTAL);
            download = metric(activity, metrics, "Download", "Mbps", false);
            upload = metric(activity, metrics, "Upload", "Mbps", true);
            latency = metric(activity, metrics, "HTTP latency", "ms", true);
            content.addView(metrics, new LinearLayout.LayoutParams(-1, -2));
            TextView limit = text(activity,
                    "AnyTV server · Approximate\n" +
                            "Uses up to 16 MB. Starts only when you press Start test.",
                    12, 0xFF9DAABC, false);
            limit.setLineSpacing(dp(activity, 3), 1);
            LinearLayout.LayoutParams limitParams = new LinearLayout.LayoutParams(-1, -2);
            limitParams.topMargin = dp(activity, 14);
            content.addView(limit, limitParams);
            status = text(activity, "Ready to test this device's connection.", 13, MUTED, false);
            status.setLineSpacing(dp(activity, 2), 1);
            LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-1, -2);
            statusParams.topMargin = dp(activity, 12);
            content.addView(status, statusParams);
            progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progress.setIndeterminate(false);
            progress.setMax(100);
            progress.setProgress(0);
            progress.setProgressTintList(ColorStateList.valueOf(ACCENT));
            progress.setProgressBackgroundTintList(ColorStateList.valueOf(0xFF2D3543));
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                    -1, dp(activity, 3));
            progressParams.topMargin = dp(activity, 12);
            content.addView(progress, progressParams);
            ScrollView scroller = new ScrollView(activity);
            scroller.setFillViewport(false);
            scroller.setFocusable(false);
            scroller.setFocusableInTouchMode(false);
            // Blocks focus inside the scroller so D-pad navigation only ever lands on the two
            // buttons.
            scroller.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            scroller.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scroller.addView(content, new FrameLayout.LayoutParams(-1, -2));
            TextView title = text(activity, "Speed test", 20, WHITE, true);
            title.setPadding(dp(activity, 22), dp(activity, 20), dp(activity, 22), 0);
            // The null button listeners are replaced below with setOnClickListener, which bypasses
            // the dialog's default auto-dismiss, so pressing Start keeps the dialog open.
            dialog = new AlertDialog.Builder(activity).setCustomTitle(title).setView(scroller)
                    .setPositiveButton("Start test", null).setNegativeButton("Close", null)
                    .create();
            // The back key can still dismiss the dialog, which reaches close() through onDismiss.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(this);
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(SpeedTest146.round(activity, 0xFF141B24, 18,
                        0xFF344052, 1));
                window.setDimAmount(0.68f);
                int width = Math.min(dp(activity, 560),
                        activity.getResources().getDisplayMetrics().widthPixels - dp(activity, 32));
                window.setLayout(Math.max(dp(activity, 220), width), -2);
                int height = Math.max(dp(activity, 100),
                        activity.getResources().getDisplayMetrics().heightPixels - dp(activity, 180));
                // Measures content at the dialog width with unbounded height. The scroller is then
                // capped at the screen height minus 180dp (at least 100dp), so short content is
                // not stretched and tall content scrolls. For example, a 720px screen at density 1
                // allows 540, and content of 300 yields 300.
                content.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                scroller.getLayoutParams().height = Math.min(height, content.getMeasuredHeight());
            }
            start = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            styleButton(activity, start);
            styleButton(activity, cancel);
            start.setNextFocusLeftId(cancel.getId());
            start.setNextFocusRightId(cancel.getId());
            cancel.setNextFocusLeftId(start.getId());
            cancel.setNextFocusRightId(start.getId());
            start.setOnClickListener(this);
            cancel.setOnClickListener(this);
            start.requestFocus();
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }

        boolean visible() {
            return !closed && dialog != null && dialog.isShowing();
        }

        void focusAction() {
            if (!visible()) return;
            if (start != null && start.isEnabled()) start.requestFocus();
            else if (cancel != null) cancel.requestFocus();
        }

        /**
         * While a job runs, Cancel only requests a stop and the dialog stays open until Finish
         * restores the buttons. After a timeout the same button closes the dialog.
         */
        @Override
        public void onClick(View view) {
            if (closed) return;
            if (view == start) begin();
            else if (view == cancel) {
                if (job == null || job.timedOut) close();
                else {
                    status.setText("Stopping test…");
                    job.cancelAsync();
                }
            }
        }

        /**
         * Guarded by the global RUNNING flag because a worker from an earlier, closed session may
         * still be running.
         */
        void begin() {
            if (closed || job != null || !alive(owner.get()) || !visible()) return;
            if (!RUNNING.compareAndSet(false, true)) {
                status.setText("A previous test is stopping. Please try again shortly.");
                return;
            }
            // Resets all three metrics to dashes before the new run.
            values(new SpeedMeasure146.Result(Double.NaN, Double.NaN, Double.NaN, 0, "", false));
            start.setEnabled(false);
            start.setText("Testing…");
            cancel.setText("Cancel");
            cancel.requestFocus();
            progress.setProgress(0);
            status.setText("Connecting to the test server…");
            job = new Job(this);
            timeout = new Timeout(this, job);
            MAIN.postDelayed(timeout, 25000);
            // If the thread cannot be created or started, startFailed restores the buttons with an
            // error message.
            try {
                job.start();
            } catch (RuntimeException | OutOfMemoryError error) {
                startFailed(job);
            }
        }

        /**
         * Clears RUNNING itself because a worker that never started can never reach its finally
         * block.
         */
        private void startFailed(Job failed) {
            if (job != failed) return;
            RUNNING.set(false);
            finish(failed, new SpeedMeasure146.Result(Double.NaN, Double.NaN, Double.NaN, 0,
                    "The test could not start. Please try again.", false));
        }

        void update(Job source, int percent, String label,
                                    SpeedMeasure146.Result snapshot) {
            // Drops stale posts from a replaced job, or those arriving after a timeout or cancel,
            // since they were queued before the state changed.
            if (closed || job != source || source.timedOut || source.token.isCancelled() ||
                    !visible() || !alive(owner.get())) {
                return;
            }
            values(snapshot);
            progress.setProgress(percent);
            status.setText(label);
        }

        /**
         * Does not check cancellation or timeout, so a stopped job still reports its final
         * numbers. When the session is already closed, cleanup has been done by close().
         */
        void finish(Job source, SpeedMeasure146.Result result) {
            if (closed || job != source || !visible() || !alive(owner.get())) return;
            MAIN.removeCallbacks(timeout);
            timeout = null;
            job = null;
            values(result);
            progress.setProgress(result.cancelled ? 0 : 100);
            // Payload bytes are shown in decimal megabytes: 16000000 gives "16.0 MB".
            status.setText(result.message + "\nTest data: " +
                    String.format(Locale.US, "%.1f MB", result.payloadBytes / 1000000.0));
            start.setText("Test again");
            start.setEnabled(true);
            cancel.setText("Close");
            start.requestFocus();
        }

        /**
         * Marks the job so later updates are dropped and Finish replaces the message. Start stays
         * disabled, labelled Stopping…, until Finish arrives, and Cancel now closes the dialog.
         */
        void timeout(Job source) {
            if (closed || job != source || !visible()) return;
            source.timedOut = true;
            source.cancelAsync();
            status.setText("Time limit reached. Stopping the connection…");
            start.setText("Stopping…");
            cancel.setText("Close");
            cancel.requestFocus();
        }

        private void values(SpeedMeasure146.Result result) {
            download.setText(SpeedTest146.speed(result.downloadMbps));
            upload.setText(SpeedTest146.speed(result.uploadMbps));
            latency.setText(SpeedTest146.valid(result.latencyMs) ?
                    Long.toString(Math.round(result.latencyMs)) : "—");
        }

        @Override
        public void onDismiss(DialogInterface completed) {
            close();
        }

        /**
         * Idempotent. It cancels the job without waiting for it, so RUNNING stays set until the
         * worker exits. The dismiss listener is removed first so dismiss() does not re-enter
         * through onDismiss, and errors from dismissing are ignored.
         */
        void close() {
            if (closed) return;
            closed = true;
            if (timeout != null) MAIN.removeCallbacks(timeout);
            timeout = null;
            Job running = job;
            if (running != null) running.cancelAsync();
            job = null;
            if (registered && application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            registered = false;
            application = null;
            AlertDialog completed = dialog;
            dialog = null;
            status = null;
            latency = null;
            upload = null;
            download = null;
            progress = null;
            cancel = null;
            start = null;
            synchronized (LOCK) {
                if (active.get() == this) active.clear();
            }
            if (completed != null && completed.isShowing()) {
                completed.setOnDismissListener(null);
                try {
                    completed.dismiss();
                } catch (RuntimeException ignored) {
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        /**
         * Only the owning Activity closes the dialog; events from other activities are ignored.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            if (owner.get() == activity) close();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (owner.get() == activity) close();
        }
    }

    /**
     * One measurement run on its own daemon thread. The token is shared with SpeedMeasure146.run
     * and Disconnect, and progress() is called on the worker thread.
     */
    private static final class Job implements Runnable, SpeedMeasure146.Observer {
        final WeakReference<Session> owner;
        final SpeedMeasure146.Cancellation token = new SpeedMeasure146.Cancellation();
        /**
         * Ensures at most one closer thread per job even when both the timeout and close() cancel
         * it.
         */
        final AtomicBoolean closeScheduled = new AtomicBoolean(false);
        /**
         * Volatile because the main thread reads it in cancelAsync while the worker clears it.
         */
        volatile Thread worker;
        volatile boolean timedOut;

        Job(Session dialog) {
            owner = new WeakReference<Session>(dialog);
        }

        void start() {
            Thread thread = new Thread(this, "AnyTV-speedtest");
            thread.setDaemon(true);
            // The daemon flag keeps the thread from holding the process open, and the lowered
            // priority favours the UI thread.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            worker = thread;
            thread.start();
        }

        /**
         * Signals the token, interrupts the worker, and runs disconnectActive on a separate thread
         * so it stays off the main thread that calls this. If that thread cannot start, the token
         * and interrupt still apply.
         */
        void cancelAsync() {
            token.signalCancel();
            Thread current = worker;
            if (current != null) current.interrupt();
            if (closeScheduled.compareAndSet(false, true)) {
                try {
                    Thread closer = new Thread(new Disconnect(token), "AnyTV-speed-close");
                    closer.setDaemon(true);
                    closer.start();
                } catch (RuntimeException | OutOfMemoryError ignored) {
                }
            }
        }

        @Override
        public void run() {
            SpeedMeasure146.Result result;
            try {
                result = SpeedMeasure146.run(token, this);
            } catch (Throwable error) {
                result = new SpeedMeasure146.Result(Double.NaN, Double.NaN, Double.NaN, 0,
                        "The test stopped. Please try again.", token.isCancelled());
            } finally {
                worker = null;
                RUNNING.set(false);
            }
            // After a timeout the message is replaced and cancelled is forced false, keeping
            // whatever numbers exist and letting the bar reach 100.
            final SpeedMeasure146.Result completed = timedOut ?
                    new SpeedMeasure146.Result(result.downloadMbps, result.uploadMbps,
                            result.latencyMs, result.payloadBytes,
                            "Time limit reached. Unfinished measurements are unavailable.", false) :
                    result;
            MAIN.post(new Finish(owner, this, completed));
        }

        @Override
        public void progress(int percent, String label,
                                                 SpeedMeasure146.Result snapshot) {
            // Skips posting once cancelled; Session.update checks again on the main thread because
            // cancellation can happen after the post.
            if (!token.isCancelled()) {
                MAIN.post(new Update(owner, this, percent, label, snapshot));
            }
        }
    }

    /**
     * Carries the job that produced it so Session.update can tell its posts from those of a newer
     * job.
     */
    private static final class Update implements Runnable {
        final WeakReference<Session> owner;
        final Job job;
        final int percent;
        final String text;
        final SpeedMeasure146.Result snapshot;

        Update(WeakReference<Session> owner, Job job, int percent, String text,
               SpeedMeasure146.Result snapshot) {
            this.owner = owner;
            this.job = job;
            this.percent = percent;
            this.text = text;
            this.snapshot = snapshot;
        }

        @Override
        public void run() {
            Session live = owner.get();
            if (live != null) live.update(job, percent, text, snapshot);
        }
    }

    private static final class Finish implements Runnable {
        final WeakReference<Session> owner;
        final Job job;
        final SpeedMeasure146.Result result;

        Finish(WeakReference<Session> owner, Job job, SpeedMeasure146.Result result) {
            this.owner = owner;
            this.job = job;
            this.result = result;
        }

        @Override
        public void run() {
            Session live = owner.get();
            if (live != null) live.finish(job, result);
        }
    }

    /**
     * Holds the session weakly and the job strongly; finish() and close() remove it from the
     * queue.
     */
    private static final class Timeout implements Runnable {
        final WeakReference<Session> owner;
        final Job job;

        Timeout(Session dialog, Job activeJob) {
            owner = new WeakReference<Session>(dialog);
            job = activeJob;
        }

        @Override
        public void run() {
            Session live = owner.get();
            if (live != null) live.timeout(job);
        }
    }

    private static final class Disconnect implements Runnable {
        final SpeedMeasure146.Cancellation token;

        Disconnect(SpeedMeasure146.Cancellation source) {
            token = source;
        }

        @Override
        public void run() {
            // Runtime failures end the closer thread quietly.
            try {
                token.disconnectActive();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
