/*
 * Builds a scrolling settings screen of eight tappable rows and a sign-out button, with each
 * choice stored in the "player_settings" shared preferences. The host passes in its state and
 * callbacks through bind, which stores the busy flag and the Action objects for back, reload and
 * sign-out. refresh then redraws row summaries and enabled states from preferences, busy,
 * cacheBusy and the sign-out gate. Only one dialog is tracked at a time, through open and
 * dismissDialog. Cache clearing runs on one daemon worker thread and posts its result back to the
 * main looper. release must be called when the screen is finished; after it, every entry point
 * returns early.
 */
package tv.fenmelio.android.patch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

public final class MobileSettings152 extends ScrollView implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final SharedPreferences settings;
    /**
     * Computed once in the constructor and used as the last fallback for the TMDB setting when no
     * stored preference or host default exists.
     */
    private final boolean defaultTmdb;
    /**
     * Both arrays are indexed 0 to 7 by the index passed to addRow. refresh loops over every slot
     * of controls, so each index must be filled by an addRow call before refresh runs.
     */
    private final TextView[] rows = new TextView[8];
    private final View[] controls = new View[8];
    private final TextView language;
    private final TextView format;
    private final TextView tmdb;
    private final TextView theme;
    private final TextView storage;
    private final TextView logout;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Core size 0, at most one thread, an idle timeout of 15 seconds and a queue of one. With
     * AbortPolicy, a task that finds both the thread and the queue occupied is rejected with
     * RejectedExecutionException, which clearCache catches.
     */
    private final ThreadPoolExecutor io = new ThreadPoolExecutor(0,
            1,
            15,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(1),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable task) {
                    Thread thread = new Thread(task, "AnyTV-settings-cache");
                    // A daemon thread does not keep the process's JVM alive while it waits for
                    // work.
                    thread.setDaemon(true);
                    return thread;
                }
            },
            new ThreadPoolExecutor.AbortPolicy());
    /**
     * Keeps the sign-out button disabled from the moment sign-out is confirmed until bind has
     * reported busy and then idle again.
     */
    private final ActionGate logoutGate = new ActionGate();

    /**
     * bootstrap is read reflectively in generalInfo; deactivate, reload and back are cast to
     * Function0 when they run. All four are set by bind and cleared by release.
     */
    private Object bootstrap;
    private boolean busy;
    private Object deactivate;
    private Object reload;
    private Object back;
    private AlertDialog dialog;
    /**
     * True while the tracked dialog is the sign-out confirmation, so bind knows it may update that
     * dialog's positive button.
     */
    private boolean logoutDialog;
    private boolean listening;
    /**
     * Caches the default found on the hosting shell. It stays null until a Boolean has been read,
     * so the tree walk in tmdbEnabled is retried on every call until then.
     */
    private Boolean hostDefaultTmdb;
    /**
     * Volatile because the cache worker thread reads it as well as the main thread.
     */
    private volatile boolean released;
    /**
     * These two flags choose the storage row's summary text, and cacheBusy also disables that row.
     */
    private boolean cacheBusy;
    private boolean cacheCleared;

    public MobileSettings152(Context context) {
        super(context);
        setFillViewport(true);
        // The view saves no instance state of its own; every shown value is rebuilt from
        // preferences and bind through refresh.
        setSaveEnabled(false);
        setBackgroundColor(0xFF0C0D11);
        settings = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
        defaultTmdb = defaultTmdb(context);

        LinearLayout root = MobileUi151.column(context);
        int side = dp(16);
        root.setPadding(side, dp(12), side, side);
        addView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = MobileUi151.row(context);
        TextView back = MobileUi151.button(context, "\u2039", false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back Action is read from the field when the row is clicked, so the value
                // from the latest bind is used.
                if (!released) perform(MobileSettings152.this.back);
            }
        });
        back.setContentDescription("Back");
        header.addView(back, new LinearLayout.LayoutParams(dp(48), dp(48)));

        TextView title = MobileUi151.text(context, "Settings", 24, 0xFFF5F1E8);
        title.setTypeface(null, Typeface.BOLD);
        title.setPadding(dp(12), 0, 0, 0);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MobileUi151.space(root, 12);

        // Row indices fix positions in rows and controls; refresh treats index 7 as the storage
        // row, so the indices must stay in this order.
        addRow(root, 0, "General info", "Account and installed version", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalInfo();
            }
        });
        language = addRow(root, 1, "Language", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choices("Language", new String[]{
                        "English",
                        "Kurdish",
                        "Kurdish Kurmanji",
                        "Arabic"
                }, "language", "English", false);
            }
        });
        format = addRow(root, 2, "Stream format", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stream format is the only list choice that also runs the reload Action when the
                // stored value changes.
                choices("Stream format", new String[]{"TS", "M3U8"}, "stream_format", "TS", true);
            }
        });
        addRow(root, 3, "Date and time", "Device date, time and time zone", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeInfo();
            }
        });
        tmdb = addRow(root, 4, "TMDB metadata", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tmdbOptions();
            }
        });
        theme = addRow(root, 5, "Appearance", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choices("Appearance", new String[]{"Red", "Blue"}, "theme", "Red", false);
            }
        });
        addRow(root, 6, "Speed test", "Check this device's internet connection",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        speedTest();
                    }
                });
        storage = addRow(root, 7, "Temporary storage",
                "Artwork cache; account remains signed in", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cacheOptions();
            }
        });
        MobileUi151.space(root, 8);
        logout = MobileUi151.button(context, "Sign out", false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmLogout();
            }
        });
        logout.setTextColor(0xFFF21B16);
        root.addView(logout, MobileUi151.matchWrap());
        // By this point every summary view has been assigned, so the language null check in
        // refresh passes and the first values are drawn.
        refresh();
    }

    /**
     * The host may call this repeatedly, for example when its busy state changes. After release
     * every call is ignored.
     */
    public void bind(Object bootstrap, boolean busy, Object deactivate, Object reload, Object back) {
        if (released) return;
        this.bootstrap = bootstrap;
        this.busy = busy;
        this.deactivate = deactivate;
        this.reload = reload;
        this.back = back;
        // The gate is updated before refresh so the sign-out button's enabled state reflects any
        // pending state that this call clears.
        logoutGate.bind(busy);
        refresh();
        // An open sign-out dialog keeps its confirm button in step with busy and the gate, because
        // that dialog can stay visible across several bind calls.
        if (dialog != null && logoutDialog && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!this.busy && !logoutGate.pending());
        }
    }

    private int dp(float value) {
        return MobileUi151.dp(getContext(), value);
    }

    private int accent() {
        return accent(value("theme", "Red"));
    }

    /** The accent of a theme, as the phone and TV screens draw it. */
    public static int accent(String theme) {
        // Any stored theme that is not "Blue", ignoring case, gives the red accent, including a
        // missing or unreadable value.
        return "Blue".equalsIgnoreCase(theme) ? 0xFF1680FF : 0xFFF21B16;
    }

    /**
     * Returns the fallback when the stored value is null or when reading throws, for example the
     * ClassCastException that getString raises when the key holds a non-string value.
     */
    private String value(String key, String fallback) {
        try {
            String loaded = settings.getString(key, fallback);
            return loaded != null ? loaded : fallback;
        } catch (RuntimeException failure) {
            return fallback;
        }
    }

    /**
     * Reads isDeveloperMode of the object returned by the static method "loadTvSettings" on class
     * "config.TvSettingsKt". The result is the negation: Boolean.TRUE gives false, while false,
     * null or any reflective failure gives true.
     */
    private static boolean defaultTmdb(Context context) {
        try {
            Class<?> policy = Class.forName("config.TvSettingsKt");
            Object loaded = policy.getMethod("loadTvSettings", Context.class).invoke(null, context);
            Object value = loaded.getClass().getMethod("isDeveloperMode").invoke(loaded);
            return !Boolean.TRUE.equals(value);
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * The stored "use_tmdb" preference wins; without it, the host's default is used if one was
     * found, and otherwise defaultTmdb.
     */
    private boolean tmdbEnabled() {
        boolean fallback = defaultTmdb;
        if (hostDefaultTmdb == null) {
            // Walk up the view tree to the hosting shell and ask its model for the default.
            View current = this;
            int depth = 0;
            // Climbs at most 32 ancestors and stops at the first view whose exact class name is
            // one of the two shell names. The loop breaks there even when the model call fails, so
            // no higher ancestor is tried.
            while (current != null && depth < 32) {
                String name = current.getClass().getName();
                if ("tv.fenmelio.android.patch.MobileShell151".equals(name)
                        || "tv.fenmelio.android.patch.MobileShell152".equals(name)) {
                    Object model = MobileModel151.field(current, "model");
                    try {
                        Object value = MobileModel151.call(model, "isTmdbEnabled");
                        // Only a Boolean result is cached; any other result leaves hostDefaultTmdb
                        // null so a later call searches again.
                        if (value instanceof Boolean) hostDefaultTmdb = (Boolean) value;
                    } catch (RuntimeException ignored) {
                    }
                    break;
                }
                ViewParent parent = current.getParent();
                current = parent instanceof View ? (View) parent : null;
                depth++;
            }
        }
        if (hostDefaultTmdb != null) fallback = hostDefaultTmdb;
        try {
            // getBoolean throws ClassCastException when the key holds another type, and the catch
            // then falls back to the computed default.
            return settings.getBoolean("use_tmdb", fallback);
        } catch (RuntimeException failure) {
            return fallback;
        }
    }

    /**
     * Builds one clickable card and registers its summary view in rows and the card in controls
     * under index. It returns the summary view so the caller can update that text later.
     */
    private TextView addRow(LinearLayout root, int index, String title, String summary,
                            View.OnClickListener handler) {
        LinearLayout row = MobileUi151.row(getContext());
        row.setMinimumHeight(dp(64));
        row.setPadding(dp(12), dp(12), dp(12), dp(12));
        row.setBackground(MobileUi151.surface(getContext(), 0xFF191B21, 12));
        row.setFocusable(true);
        row.setClickable(true);
        row.setOnClickListener(handler);

        LinearLayout texts = MobileUi151.column(getContext());
        TextView heading = MobileUi151.text(getContext(), title, 16, 0xFFF5F1E8);
        heading.setTypeface(null, Typeface.BOLD);
        texts.addView(heading, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView description = MobileUi151.text(getContext(), summary, 14, 0xFFA5A5AE);
        description.setPadding(0, dp(3), 0, 0);
        texts.addView(description, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView chevron = MobileUi151.text(getContext(), "\u203A", 24, 0xFFA5A5AE);
        chevron.setGravity(Gravity.CENTER);
        row.addView(chevron, new LinearLayout.LayoutParams(dp(24), dp(32)));
        root.addView(row, MobileUi151.matchWrap());
        MobileUi151.space(root, 8);
        rows[index] = description;
        controls[index] = row;
        return description;
    }

    private static void text(TextView view, String value) {
        // Sets text only when it differs from what is shown, which avoids needless relayout on
        // repeated refresh. value must not be null; every caller passes a non-null string.
        if (!value.contentEquals(view.getText())) view.setText(value);
    }

    /**
     * Safe to call at any time after construction. The language check returns early if the summary
     * views have not all been created yet.
     */
    private void refresh() {
        if (language == null) return;
        text(language, value("language", "English"));
        text(format, value("stream_format", "TS"));
        text(tmdb, tmdbEnabled() ? "Enabled" : "Disabled");
        text(theme, "Blue".equalsIgnoreCase(value("theme", "Red")) ? "Blue" : "Red");
        text(storage, cacheBusy ? "Clearing temporary artwork cache\u2026"
                : cacheCleared ? "Temporary artwork cache cleared"
                : "Artwork cache; account remains signed in");
        for (int index = 0; index < controls.length; index++) {
            // Example: with busy false and cacheBusy true, only index 7 (storage) is disabled;
            // with busy true, all eight rows are disabled and dimmed to 0.55 alpha.
            boolean enabled = !busy && !(index == 7 && cacheBusy);
            controls[index].setEnabled(enabled);
            controls[index].setAlpha(enabled ? 1F : 0.55F);
        }
        // Sign-out stays disabled while the host is busy or while a confirmed sign-out waits in
        // the gate.
        boolean enabled = !busy && !logoutGate.pending();
        logout.setEnabled(enabled);
        logout.setAlpha(enabled ? 1F : 0.55F);
    }

    /**
     * Returns a padded column with a bold title, to which callers add their content before passing
     * it to builder.
     */
    private LinearLayout panel(String title) {
        LinearLayout root = MobileUi151.column(getContext());
        root.setPadding(dp(16), dp(16), dp(16), dp(8));
        TextView heading = MobileUi151.text(getContext(), title, 22, 0xFFF5F1E8);
        heading.setTypeface(null, Typeface.BOLD);
        root.addView(heading, MobileUi151.matchWrap());
        MobileUi151.space(root, 12);
        return root;
    }

    /**
     * A null or whitespace-only value is shown as "Not available". Values are selectable so the
     * user can copy them.
     */
    private void info(LinearLayout root, String label, String value) {
        root.addView(MobileUi151.text(getContext(), label, 13, 0xFFA5A5AE), MobileUi151.matchWrap());
        TextView text = MobileUi151.text(getContext(),
                value == null || value.trim().isEmpty() ? "Not available" : value,
                16, 0xFFF5F1E8);
        text.setTextIsSelectable(true);
        root.addView(text, MobileUi151.matchWrap());
        MobileUi151.space(root, 12);
    }

    /**
     * Wraps the content in a ScrollView so long panels scroll inside the dialog instead of being
     * cut off.
     */
    private AlertDialog.Builder builder(LinearLayout root) {
        ScrollView scroll = new ScrollView(getContext());
        scroll.setFillViewport(false);
        scroll.addView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AlertDialog.Builder(getContext()).setView(scroll);
    }

    /**
     * Replaces any tracked dialog with candidate. If the screen was already released, the
     * candidate is dismissed and never shown.
     */
    private void open(AlertDialog candidate, boolean logout) {
        if (released) {
            candidate.dismiss();
            return;
        }
        dismissDialog();
        dialog = candidate;
        logoutDialog = logout;
        candidate.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissed) {
                // Clears tracking only when the dismissed dialog is still the tracked one, so a
                // late dismiss event from a replaced dialog cannot drop the newer dialog.
                if (dismissed == dialog) {
                    dialog = null;
                    logoutDialog = false;
                }
            }
        });
        // show must run before getWindow sizing and getButton, because AlertDialog creates its
        // buttons only when it is first shown.
        candidate.show();
        Window window = candidate.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(MobileUi151.surface(getContext(), 0xFF191B21, 16));
            // Example: a 1080 px wide view at density 3 gives 1080 − 96 = 984, within the bounds
            // of dp(160) = 480 and dp(480) = 1440, so the width is 984 px.
            int available = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            window.setLayout(Math.min(Math.max(dp(160), available - dp(32)), dp(480)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int[] buttons = new int[]{
                AlertDialog.BUTTON_POSITIVE,
                AlertDialog.BUTTON_NEGATIVE};
        for (int button : buttons) {
            TextView view = candidate.getButton(button);
            if (view != null) {
                view.setTextColor(accent());
                view.setMinHeight(dp(48));
            }
        }
    }

    /**
     * Fields are cleared before dismiss, so the dismiss listener sees no matching dialog and
     * leaves the state alone.
     */
    private void dismissDialog() {
        if (dialog == null) return;
        AlertDialog old = dialog;
        dialog = null;
        logoutDialog = false;
        old.dismiss();
    }

    /**
     * Shows the options as radio buttons with the stored value, compared ignoring case,
     * pre-checked. Tapping an option saves it and closes the dialog at once; there is no confirm
     * step.
     */
    private void choices(String title, final String[] options, final String key,
                         String fallback, final boolean reloadOnChange) {
        if (released || busy) return;
        LinearLayout root = panel(title);
        final String selected = value(key, fallback);
        for (final String option : options) {
            RadioButton choice = new RadioButton(getContext());
            choice.setText(option);
            choice.setTextSize(16);
            choice.setTextColor(0xFFF5F1E8);
            choice.setButtonTintList(ColorStateList.valueOf(accent()));
            choice.setMinHeight(dp(48));
            choice.setPadding(dp(4), dp(8), dp(4), dp(8));
            choice.setChecked(option.equalsIgnoreCase(selected));
            root.addView(choice, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (released || busy) return;
                    // The change test uses an exact, case-sensitive comparison with an
                    // empty-string fallback. Example: with nothing stored, choosing "TS" counts as
                    // a change and triggers reload.
                    boolean changed = !option.equals(value(key, ""));
                    // apply updates the in-memory preferences at once, so the refresh that follows
                    // already sees the new value; the preference listener may also refresh again.
                    settings.edit().putString(key, option).apply();
                    dismissDialog();
                    refresh();
                    if (changed && reloadOnChange) perform(reload);
                }
            });
        }
        open(builder(root)
                .setNegativeButton("Cancel", null)
                .create(), false);
    }

    /**
     * Turns any RuntimeException from the reflective call into null, so missing data shows as "Not
     * available" instead of crashing.
     */
    private Object call(Object owner, String method) {
        try {
            return MobileModel151.call(owner, method);
        } catch (RuntimeException failure) {
            return null;
        }
    }

    /**
     * Reads the session from bootstrap method "getDevice" and the account from the first element
     * of the list returned by "getPlaylists". It does not check busy, because it only displays
     * values.
     */
    private void generalInfo() {
        if (released) return;
        LinearLayout root = panel("General info");
        Object session = call(bootstrap, "getDevice");
        Object accountsValue = call(bootstrap, "getPlaylists");
        Object account = null;
        if (accountsValue instanceof List && !((List<?>) accountsValue).isEmpty()) {
            account = ((List<?>) accountsValue).get(0);
        }
        info(root, "Username", MobileModel151.text(call(account, "getName")));
        // Underscores in the status value are replaced with spaces before it is shown.
        info(root, "Status", MobileModel151.text(call(session, "getStatus")).replace('_', ' '));
        info(root, "Expiration date", MobileModel151.text(call(session, "getExpiresAt")));
        String version = "Not available";
        try {
            PackageInfo info = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            // A null versionName, or a lookup that throws, leaves the text "Not available".
            if (info.versionName != null) version = info.versionName;
        } catch (Exception ignored) {
        }
        info(root, "App version", version);
        open(builder(root).setPositiveButton("Done", null).create(), false);
    }

    private void timeInfo() {
        if (released) return;
        LinearLayout root = panel("Date and time");
        Date now = new Date();
        // Time, date and zone are captured once when the dialog opens, in the default locale's
        // formats and the device's default time zone, and do not update while it stays open.
        info(root, "Local time", DateFormat.getTimeInstance().format(now));
        info(root, "Local date", DateFormat.getDateInstance().format(now));
        info(root, "Time zone", TimeZone.getDefault().getID());
        open(builder(root).setPositiveButton("Done", null).create(), false);
    }

    private void tmdbOptions() {
        if (released || busy) return;
        LinearLayout root = panel("TMDB metadata");
        root.addView(MobileUi151.text(getContext(),
                "Use TMDB artwork, titles, release years and ratings.",
                15, 0xFFA5A5AE), MobileUi151.matchWrap());
        MobileUi151.space(root, 12);
        final Switch choice = new Switch(getContext());
        choice.setText("Use TMDB metadata");
        choice.setTextColor(0xFFF5F1E8);
        choice.setTextSize(16);
        choice.setMinHeight(dp(48));
        choice.setChecked(tmdbEnabled());
        choice.setThumbTintList(ColorStateList.valueOf(accent()));
        root.addView(choice, MobileUi151.matchWrap());
        open(builder(root)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (released || busy) return;
                        // The change is judged against the effective value before saving, which
                        // may come from a default rather than a stored preference.
                        boolean changed = choice.isChecked() != tmdbEnabled();
                        // The value is always written, even when unchanged, so afterwards the
                        // stored preference overrides any host or computed default.
                        settings.edit().putBoolean("use_tmdb", choice.isChecked()).apply();
                        refresh();
                        if (changed) perform(reload);
                    }
                })
                .create(), false);
    }

    /**
     * Looks up the speed test by class name and calls its static show(Context). Any failure,
     * including a missing class or method, becomes a toast.
     */
    private void speedTest() {
        if (released || busy) return;
        try {
            Class<?> tester = Class.forName("tv.fenmelio.android.patch.SpeedTest146");
            tester.getMethod("show", Context.class).invoke(null, getContext());
        } catch (Exception failure) {
            message("Unable to open speed test");
        }
    }

    /**
     * Does nothing while a clear is already running; the confirm button then starts clearCache.
     */
    private void cacheOptions() {
        if (released || busy || cacheBusy) return;
        LinearLayout root = panel("Temporary storage");
        root.addView(MobileUi151.text(getContext(),
                "Clear cached artwork. Your activation and account will remain signed in.",
                15, 0xFFA5A5AE), MobileUi151.matchWrap());
        open(builder(root)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Clear cache", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                })
                .create(), false);
    }

    /**
     * cacheBusy is set and drawn before the work is queued, so the storage row is disabled and
     * shows progress at once.
     */
    private void clearCache() {
        if (released || busy || cacheBusy) return;
        cacheBusy = true;
        cacheCleared = false;
        refresh();
        // The worker uses the application context and falls back to the view's context only if
        // that is null.
        final Context application = getContext().getApplicationContext();
        try {
            io.execute(new Runnable() {
                @Override
                public void run() {
                    boolean cleared = false;
                    try {
                        Context context = application != null
                                ? application : MobileSettings152.this.getContext();
                        CachePipeline.clear(context);
                        cleared = true;
                    } catch (Exception ignored) {
                    }
                    // Once released, no result is posted, and release has also removed any
                    // callbacks already queued on the main handler.
                    if (released) return;
                    final boolean done = cleared;
                    // The result is handed back to the main thread because refresh and the toast
                    // touch views.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (released) return;
                            cacheBusy = false;
                            cacheCleared = done;
                            refresh();
                            message(done
                                    ? "Temporary artwork cache cleared"
                                    : "Unable to clear temporary cache");
                        }
                    });
                }
            });
        } catch (RuntimeException failure) {
            // Reached when the executor rejects the task or has been shut down; cacheCleared stays
            // false, so the default summary returns.
            cacheBusy = false;
            refresh();
            message("Unable to clear temporary cache");
        }
    }

    /**
     * Requires a deactivate Action from bind; without one, tapping sign-out does nothing.
     */
    private void confirmLogout() {
        if (released || busy || logoutGate.pending() || deactivate == null) return;
        LinearLayout root = panel("Sign out?");
        root.addView(MobileUi151.text(getContext(),
                "This signs this device out of the active account. Continue?",
                15, 0xFFA5A5AE), MobileUi151.matchWrap());
        open(builder(root)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Sign out", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // confirm fails if the host is busy or a sign-out is already pending, so a
                        // second tap cannot run deactivate twice.
                        if (released || !logoutGate.confirm()) return;
                        refresh();
                        try {
                            ((Function0<?>) deactivate).invoke();
                        } catch (RuntimeException failure) {
                            // Resets the gate so the user can try signing out again after the
                            // Action threw.
                            logoutGate.failed();
                            refresh();
                            message("Unable to sign out");
                        }
                    }
                })
                .create(), true);
    }

    /**
     * Runs a host Action, ignoring null, and turns a RuntimeException into a toast instead of
     * letting it reach the click handler.
     */
    private void perform(Object action) {
        if (released || action == null) return;
        try {
            ((Function0<?>) action).invoke();
        } catch (RuntimeException failure) {
            message("Unable to complete this action");
        }
    }

    private void message(String value) {
        if (!released) Toast.makeText(getContext(), value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers for preference changes once per attachment; the listening flag prevents a second
     * registration.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (released || listening) return;
        settings.registerOnSharedPreferenceChangeListener(this);
        listening = true;
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here lets a later reattach register again, because unlisten resets
        // listening.
        unlisten();
        dismissDialog();
        super.onDetachedFromWindow();
    }

    private void unlisten() {
        if (!listening) return;
        listening = false;
        settings.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * A null key, which newer Android versions send after the preferences are cleared, also
     * triggers a refresh.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences changed, String key) {
        if (released) return;
        if (key == null || "language".equals(key) || "stream_format".equals(key)
                || "use_tmdb".equals(key) || "theme".equals(key)) refresh();
    }

    /**
     * Runs only once. It stops listening, closes any dialog, interrupts the cache worker, drops
     * pending main-thread posts and clears the host references.
     */
    public void release() {
        if (released) return;
        released = true;
        unlisten();
        dismissDialog();
        io.shutdownNow();
        main.removeCallbacksAndMessages(null);
        bootstrap = null;
        deactivate = null;
        reload = null;
        back = null;
    }

    /** Keeps a confirmed action pending until the host has gone busy and become idle again. */
    static final class ActionGate {
        /**
         * sawBusy records whether the host has gone busy since the current confirm; only a later
         * idle report then ends the pending state.
         */
        private boolean busy;
        private boolean pending;
        private boolean sawBusy;

        /**
         * Example: confirm() sets pending, bind(true) sets sawBusy, and bind(false) clears both. A
         * bind(false) that arrives before any busy report leaves the action pending.
         */
        void bind(boolean value) {
            busy = value;
            if (pending && value) sawBusy = true;
            if (pending && sawBusy && !value) {
                pending = false;
                sawBusy = false;
            }
        }

        boolean confirm() {
            // Refuses while the host is busy or an earlier confirm is still pending.
            if (busy || pending) return false;
            pending = true;
            sawBusy = false;
            return true;
        }

        void failed() {
            pending = false;
            sawBusy = false;
        }

        boolean pending() {
            return pending;
        }
    }

    /** Clears the host app's image cache through reflection. */
    static final class CachePipeline {
        /**
         * Reflective handles are resolved once and shared by every call; resolve is synchronized
         * so concurrent callers resolve them only once.
         */
        private static Constructor<?> constructor;
        private static Method execute;
        private static Object unit;

        private static synchronized void resolve() throws ReflectiveOperationException {
            if (execute != null) return;
            Class<?> pipelineType = Class.forName("tv.fenmelio.android.PlayerCacheReleaser");
            Class<?> listenerType = Class.forName("kotlin.coroutines.Continuation");
            Constructor<?> instance = pipelineType.getConstructor(Context.class, listenerType);
            Method method = pipelineType.getMethod("invokeSuspend", Object.class);
            Object completed = Class.forName("kotlin.Unit").getField("INSTANCE").get(null);
            // execute is assigned last, so a failure earlier in resolve leaves it null and the
            // next call retries the whole lookup.
            constructor = instance;
            unit = completed;
            execute = method;
        }

        static void clear(Context context) throws ReflectiveOperationException {
            resolve();
            // Each call builds a new instance from the context and a null listener, then invokes
            // "invokeSuspend" with Unit. After that, MobileCatalog151's
            // image cache is cleared too; an exception from either step reaches clearCache's
            // catch.
            execute.invoke(constructor.newInstance(context, null), unit);
            MobileCatalog151.clearImageCache();
        }
    }
}
