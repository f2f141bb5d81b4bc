/*
 * Bridges a Compose host to a single custom View that draws the six-tile home menu and its footer.
 * render gives AndroidView three things: a factory that builds a HomeView, a release callback, and an
 * Update that pushes the latest PlayerUiState and navigation callback into the view through bind.
 * The view keeps one focused tile index that drawing, remote keys, touch and the virtual
 * accessibility tree all read and write. Activating a tile either calls the navigation callback or
 * refreshes the player. While attached and visible, the view listens to theme and auth
 * preferences, clock broadcasts and a midnight timer, and refreshes the footer texts it draws.
 */
package tv.fenmelio.android.patch;

import kotlin.Unit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.Toast;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import androidx.compose.ui.Modifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;

import tv.fenmelio.android.HomeDestination;
import tv.fenmelio.android.MainActivity;
import tv.fenmelio.android.PlayerUiState;
import tv.fenmelio.android.PlayerViewModel;

/**
 * Android Views seam for the Home screen.
 *
 * Rendering lives in the canvas; a single virtual accessibility/input surface
 * exposes one node per tile and handles remote keys, touch, hover and
 * TalkBack actions.
 */
public final class ThemeHome {

        public static void render(
                        Object state, Object navigation, boolean tv, Object modifier, Object composer, int $changed) {
                // The caller's modifier is combined with fillMaxSize before it reaches AndroidView, and 0 is
                // passed as the last argument in place of $changed.
                Modifier surface = ((Modifier) modifier).then(SizeKt.fillMaxSize(Modifier.Companion, 1f));
                // A new Update is built on every render, carrying the state, navigation callback
                // and tv flag that updateNative hands to bind.
                AndroidView_androidKt.AndroidView(FACTORY, surface, null, RELEASE,
                                new Update(state, navigation, tv), (Composer) composer, 0, 0);
        }

        /**
         * Holds no state, so one instance serves every render; it only builds a HomeView from the
         * Context it receives.
         */
        private static final Function1 FACTORY = new Function1() {
                @Override
                public Object invoke(Object value) {
                        return createNative((Context) value);
                }
        };

        /**
         * Only HomeView instances are released; any other view is left alone, and Unit.INSTANCE is
         * returned either way as the Function1 result.
         */
        private static final Function1 RELEASE = new Function1() {
                @Override
                public Object invoke(Object value) {
                        if (value instanceof HomeView) ((HomeView) value).release();
                        return Unit.INSTANCE;
                }
        };

        /**
         * Captures one render's arguments so the view can be rebound with them; the view keeps no
         * reference to this object.
         */
        private static final class Update implements Function1 {
                private final Object state;
                private final Object navigation;
                private final boolean tv;

                Update(Object state, Object navigation, boolean tv) {
                        this.state = state;
                        this.navigation = navigation;
                        this.tv = tv;
                }

                @Override
                public Object invoke(Object value) {
                        updateNative((View) value, state, navigation, tv);
                        return Unit.INSTANCE;
                }
        }

        public static View createNative(Context context) {
                return new HomeView(context);
        }

        /**
         * Throws IllegalArgumentException on a view this class did not create, and casts state and
         * navigation, so values of other types raise ClassCastException; bind does not read the tv
         * flag.
         */
        public static void updateNative(View view, Object state, Object navigation, boolean tv) {
                if (!(view instanceof HomeView)) {
                        throw new IllegalArgumentException("Unexpected home view");
                }
                ((HomeView) view).bind((PlayerUiState) state, (Function1) navigation, tv);
        }

        /**
         * Tiles are indexed 0 to 5: index 5 is the reload tile, usable only while reloadEnabled,
         * and indices 0 to 4 map to navigation destinations.
         */
        static final class HomeView extends View implements SharedPreferences.OnSharedPreferenceChangeListener {
                private static final int TILES = 6;
                private static final String UNAVAILABLE = "Not available";
                /**
                 * Index order matches the tile numbers used by key navigation, activation and the
                 * accessibility nodes.
                 */
                private static final String[] LABELS = { "Live", "Movies", "Series", "Reorder", "Settings",
                                "Reload" };

                /**
                 * Runs the midnight footer refresh on the main thread.
                 */
                private final Handler handler = new Handler(Looper.getMainLooper());
                /**
                 * Scratch rectangles reused by hit testing and node layout, so those paths
                 * allocate nothing per call.
                 */
                private final RectF hit = new RectF();
                private final Rect nodeBounds = new Rect();
                private final int[] location = new int[2];
                private final HomeNodes nodes = new HomeNodes();
                private Home154Art art;
                private PlayerUiState state;
                private Function1 navigation;
                private SharedPreferences authPreferences;
                /**
                 * wantsInitialFocus stays true until a requestFocus call succeeds.
                 */
                private boolean loading, reloadEnabled, wantsInitialFocus = true;
                private boolean released, attached, observing, receiverRegistered;
                /**
                 * pressed, hovered and accessibilityFocused use -1 for no tile, while focused
                 * starts on tile 0.
                 */
                private int focused, lastTile = 0, pressed = -1, hovered = -1, accessibilityFocused = -1;

                /**
                 * Footer strings show the placeholder until the first refreshFooter.
                 */
                private String deviceText = UNAVAILABLE, codeText = UNAVAILABLE, daysText = UNAVAILABLE, clockText = "";
                private boolean connected, red;

                /**
                 * Refreshes the footer at each day rollover and reschedules itself; the observing
                 * check stops a run that was already queued when observation ended.
                 */
                private final Runnable midnight = new Runnable() {

                        @Override
                        public void run() {
                                if (!observing)
                                        return;
                                refreshFooter();
                                scheduleMidnight();
                        }
                };

                /**
                 * Handles minute ticks and date, time and zone changes with the same refresh and a
                 * new midnight schedule, because a clock change moves the next midnight.
                 */
                private final BroadcastReceiver clockChanges = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                                if (!observing)
                                        return;
                                refreshFooter();
                                scheduleMidnight();
                        }
                };

                private final SharedPreferences themePreferences;

                HomeView(Context context) {
                        super(context);
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                        setClickable(true);
                        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        setContentDescription("AnyTV home menu");
                        setSaveEnabled(false);
                        // Theme preferences are fetched once and kept, while auth preferences are
                        // resolved later in bind because they depend on the hosting activity's
                        // view model.
                        red = ThemePrefs.isRed(context);
                        themePreferences = ThemePrefs.preferences(context);
                        art = new Home154Art(context);
                }

                /**
                 * Called with fresh state on every update; a released view ignores the call.
                 */
                void bind(PlayerUiState current, Function1 action, boolean ignoredTvMode) {
                        if (released)
                                return;
                        state = current;
                        navigation = action;
                        // Null state counts as not loading. Example: loading false and busy true
                        // give loading true, which disables reload and makes the reload label read
                        // Reloading.
                        loading = current != null && (current.getLoading() || current.getBusy());
                        reloadEnabled = state != null && state.getActivated() && !loading;
                        // The auth store can change between binds. When it does, the listener
                        // moves from the old store to the new one, but only while observing, since
                        // startObservation registers it otherwise; the theme store is skipped
                        // because it is registered separately.
                        SharedPreferences next = canonicalPreferences(getContext());
                        if (authPreferences != next) {
                                if (observing && authPreferences != null
                                                && authPreferences != themePreferences) {
                                        authPreferences.unregisterOnSharedPreferenceChangeListener(this);
                                }
                                authPreferences = next;
                                if (observing && authPreferences != null && authPreferences != themePreferences) {
                                        authPreferences.registerOnSharedPreferenceChangeListener(this);
                                }
                        }
                        red = ThemePrefs.isRed(getContext());
                        refreshFooter();
                        invalidate();
                        // Retries initial focus here too, because the attempt posted from
                        // onAttachedToWindow does nothing while the window lacks focus.
                        if (wantsInitialFocus && isAttachedToWindow() && hasWindowFocus()) {
                                requestInitialFocus();
                        }
                }

                @Override
                protected void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        if (art != null) {
                                // The focused tile is drawn highlighted only while this view and
                                // its window both have focus.
                                art.draw(canvas, getWidth(), getHeight(), focused,
                                                hasFocus() && hasWindowFocus(), loading, reloadEnabled,
                                                deviceText, codeText, daysText, clockText, connected, red);
                        }
                }

                @Override
                protected void onAttachedToWindow() {
                        super.onAttachedToWindow();
                        attached = true;
                        updateObservation();
                        // Posted so the focus request runs after attachment finishes rather than
                        // inside the attach pass.
                        post(new Runnable() {

                                @Override
                                public void run() {
                                        requestInitialFocus();
                                }
                        });
                }

                private void requestInitialFocus() {
                        if (released || !attached || !wantsInitialFocus || !hasWindowFocus()
                                        || getWindowVisibility() != View.VISIBLE)
                                return;
                        // A failed requestFocus leaves wantsInitialFocus set, so a later bind or
                        // window-focus gain tries again.
                        wantsInitialFocus = !requestFocus();
                }

                @Override
                protected void onDetachedFromWindow() {
                        attached = false;
                        // Stops the listeners and the timer, and drops any half-finished press so
                        // a later key-up or touch-up cannot click.
                        stopObservation();
                        pressed = -1;
                        super.onDetachedFromWindow();
                }

                @Override
                protected void onWindowVisibilityChanged(int visibility) {
                        super.onWindowVisibilityChanged(visibility);
                        // Visibility changes start or stop observation, so a hidden window holds
                        // no listeners or timer.
                        if (handler != null)
                                updateObservation();
                }

                @Override
                public void onWindowFocusChanged(boolean hasWindowFocus) {
                        super.onWindowFocusChanged(hasWindowFocus);
                        if (!hasWindowFocus || released)
                                return;
                        // Regaining window focus re-reads the theme and footer, since changes made
                        // while not observing were not delivered here.
                        red = ThemePrefs.isRed(getContext());
                        refreshFooter();
                        if (observing) {
                                scheduleMidnight();
                        }
                        requestInitialFocus();
                }

                /**
                 * Observation runs only while the view is attached, not released, and in a visible
                 * window; any other combination tears it down.
                 */
                private void updateObservation() {
                        if (attached && !released && getWindowVisibility() == View.VISIBLE) {
                                startObservation();
                        } else {
                                stopObservation();
                        }
                }

                private void startObservation() {
                        // Guarded so that repeated calls register each listener and the receiver
                        // only once.
                        if (observing || released)
                                return;
                        observing = true;
                        themePreferences.registerOnSharedPreferenceChangeListener(this);
                        if (authPreferences != null && authPreferences != themePreferences) {
                                authPreferences.registerOnSharedPreferenceChangeListener(this);
                        }
                        IntentFilter filter = new IntentFilter();
                        // TIME_TICK arrives every minute and keeps the HH:mm clock current, while
                        // the other three actions cover date, manual time and zone changes.
                        filter.addAction(Intent.ACTION_TIME_TICK);
                        filter.addAction(Intent.ACTION_DATE_CHANGED);
                        filter.addAction(Intent.ACTION_TIME_CHANGED);
                        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                        try {
                                // On API 33 and newer the overload taking the not-exported flag is
                                // used; older levels use the two-argument form.
                                if (Build.VERSION.SDK_INT >= 33) {
                                        getContext().registerReceiver(clockChanges, filter, Context.RECEIVER_NOT_EXPORTED);
                                } else {
                                        getContext().registerReceiver(clockChanges, filter);
                                }
                                // Set only after registration succeeds, so stopObservation
                                // unregisters only a receiver that was actually registered.
                                receiverRegistered = true;
                        } catch (RuntimeException ignored) {
                                // Clock updates are best-effort; the midnight timer still runs.
                        }
                        // Catches up on anything that changed while the view was not observing.
                        red = ThemePrefs.isRed(getContext());
                        refreshFooter();
                        scheduleMidnight();
                }

                private void stopObservation() {
                        if (handler == null)
                                return;
                        // Drops any pending midnight run before the observing check, so the timer
                        // is cleared even when nothing else needs undoing.
                        handler.removeCallbacks(midnight);
                        if (!observing)
                                return;
                        observing = false;
                        if (themePreferences != null) themePreferences.unregisterOnSharedPreferenceChangeListener(this);
                        if (authPreferences != null && authPreferences != themePreferences) {
                                authPreferences.unregisterOnSharedPreferenceChangeListener(this);
                        }
                        if (receiverRegistered) {
                                receiverRegistered = false;
                                try {
                                        getContext().unregisterReceiver(clockChanges);
                                } catch (RuntimeException ignored) {
                                        // Unregistering is best-effort.
                                }
                        }
                }

                /**
                 * Safe to call more than once. Afterwards bind, refreshFooter and activate return
                 * early, and the art is gone, so onDraw draws nothing.
                 */
                void release() {
                        if (released)
                                return;
                        released = true;
                        stopObservation();
                        state = null;
                        navigation = null;
                        if (art != null) {
                                art.release();
                                art = null;
                        }
                }

                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                        if (!observing || released)
                                return;
                        // A null key refreshes both the theme flag and the footer. The theme key
                        // updates only the flag, code or expires_at refresh only the footer, and
                        // any other key just redraws.
                        if (key == null || ThemePrefs.KEY.equals(key))
                                red = ThemePrefs.isRed(getContext());
                        if (key == null || "code".equals(key) || "expires_at".equals(key))
                                refreshFooter();
                        invalidate();
                }

                /**
                 * Rebuilds every footer value from live sources and redraws. It runs on bind, on
                 * window focus, on preference changes, on clock broadcasts and at midnight.
                 */
                void refreshFooter() {
                        if (released)
                                return;
                        deviceText = mask(DeviceIdentity.androidId(getContext()), true);
                        codeText = mask(read(authPreferences, "code"), false);
                        String expiry = null;
                        try {
                                // Reading the bootstrap expiry is wrapped, so any runtime failure
                                // falls back to the stored value.
                                if (state != null && state.getBootstrap() != null) {
                                        expiry = state.getBootstrap().getDevice().getExpiresAt();
                                }
                        } catch (RuntimeException ignored) {
                                expiry = null;
                        }
                        // The state's expiry wins unless it is null, blank or 0, in which case the
                        // auth store's expires_at is used. Example: a state expiry of 0 with a
                        // stored value present uses the stored value.
                        daysText = HomeExpiry.daysRemaining(missing(expiry) ? read(authPreferences, "expires_at") : expiry,
                                        System.currentTimeMillis(),
                                        TimeZone.getDefault());
                        // Formats the current time as 24-hour hours and minutes in the default
                        // locale, for example 09:05.
                        clockText = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                        connected = networkConnected();
                        invalidate();
                }

                /**
                 * Posts midnight for the next local midnight plus 50 ms, never sooner than 1 s.
                 * Example: at 23:59:59.500 the raw delay of 550 ms is raised to 1000 ms; at
                 * 18:00:00.000 the delay is 21,600,050 ms. Calendar.add carries month and year
                 * rollover.
                 */
                private void scheduleMidnight() {
                        handler.removeCallbacks(midnight);
                        if (!observing)
                                return;
                        long now = System.currentTimeMillis();
                        Calendar next = Calendar.getInstance();
                        next.setTimeInMillis(now);
                        next.add(Calendar.DAY_OF_MONTH, 1);
                        next.set(Calendar.HOUR_OF_DAY, 0);
                        next.set(Calendar.MINUTE, 0);
                        next.set(Calendar.SECOND, 0);
                        next.set(Calendar.MILLISECOND, 0);
                        handler.postDelayed(midnight, Math.max(1000L, next.getTimeInMillis() - now + 50L));
                }

                /**
                 * Turns null, blank or 0 into the placeholder and trims anything else. Example: "
                 * ab " gives "ab", and "0" gives Not available.
                 */
                private static String mask(String value, boolean ignored) {
                        return missing(value) ? UNAVAILABLE : value.trim();
                }

                /**
                 * Reports only whether the active network is connected; a missing service, no
                 * active network or any failure counts as disconnected.
                 */
                private boolean networkConnected() {
                        try {
                                ConnectivityManager manager = (ConnectivityManager) getContext()
                                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
                                return active != null && active.isConnected();
                        } catch (RuntimeException ignored) {
                                return false;
                        }
                }

                private static boolean missing(String value) {
                        // A trimmed value of 0 counts as missing, so a zero code or expiry reads
                        // as absent.
                        return value == null || value.trim().isEmpty() || "0".equals(value.trim());
                }

                /**
                 * A null store, an absent key and a read failure, such as a value stored under
                 * another type, all yield null.
                 */
                private static String read(SharedPreferences prefs, String key) {
                        if (prefs == null)
                                return null;
                        try {
                                return prefs.getString(key, null);
                        } catch (RuntimeException ignored) {
                                return null;
                        }
                }

                /**
                 * Reaches the auth store through the activity's view model. Any missing link or
                 * failure returns null, which makes the code and the stored expiry read as
                 * missing.
                 */
                private static SharedPreferences canonicalPreferences(Context context) {
                        try {
                                MainActivity activity = activity(context);
                                if (activity == null)
                                        return null;
                                PlayerViewModel viewModel = (PlayerViewModel) activity.viewModel.getValue();
                                Object auth = viewModel.getCatalogRepository().deviceStore.preferences;
                                return auth instanceof SharedPreferences ? (SharedPreferences) auth : null;
                        } catch (RuntimeException ignored) {
                                return null;
                        }
                }

                /**
                 * Unwraps ContextWrapper layers, up to 16 deep, looking for MainActivity. It stops
                 * early on a context that is not a wrapper, or on a wrapper whose base is itself,
                 * so the walk cannot loop forever.
                 */
                private static MainActivity activity(Context context) {
                        Context current = context;
                        for (int depth = 0; current != null && depth < 16; depth++) {
                                if (current instanceof MainActivity)
                                        return (MainActivity) current;
                                if (!(current instanceof ContextWrapper))
                                        return null;
                                Context parent = ((ContextWrapper) current).getBaseContext();
                                if (parent == current)
                                        return null;
                                current = parent;
                        }
                        return null;
                }

                /**
                 * Asks the art for each tile's rectangle at the current size and returns the first
                 * one that contains the point, or -1; if tiles overlap, the lower index wins.
                 */
                private int hit(float x, float y) {
                        for (int tile = 0; tile < TILES; tile++) {
                                Home154Art.layoutTile(tile, getWidth(), getHeight(), hit);
                                if (hit.contains(x, y))
                                        return tile;
                        }
                        return -1;
                }

                /**
                 * Ignores indices outside 0 to 5 and records the last non-reload tile in lastTile;
                 * it redraws and announces only when focus actually moves.
                 */
                private void focus(int tile) {
                        if (tile < 0 || tile > 5)
                                return;
                        if (tile < 5)
                                lastTile = tile;
                        if (focused == tile)
                                return;
                        focused = tile;
                        invalidate();
                        sendVirtualEvent(tile, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }

                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                        // Directional keys follow a fixed graph, not on-screen geometry. Left goes
                        // 2 to 1, 4 to 3, and 1 or 3 to 0; any other tile stays put. Every move
                        // clears pressed, so a select key held during navigation does not click.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                pressed = -1;
                                focus(focused == 2 ? 1 : focused == 4 ? 3 : focused == 1 || focused == 3 ? 0 : focused);
                                return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                pressed = -1;
                                // Right goes 0 to 1, 1 to 2 and 3 to 4.
                                focus(focused == 0 ? 1 : focused == 1 ? 2 : focused == 3 ? 4 : focused);
                                return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                pressed = -1;
                                // Down goes 5 to 2, 1 to 3 and 2 to 4.
                                focus(focused == 5 ? 2 : focused == 1 ? 3 : focused == 2 ? 4 : focused);
                                return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                pressed = -1;
                                // Up goes 3 to 1 and 4 to 2; from 0, 1 or 2 it reaches the reload
                                // tile only while reloadEnabled.
                                if (focused == 3)
                                        focus(1);
                                else if (focused == 4)
                                        focus(2);
                                else if (focused != 5 && reloadEnabled)
                                        focus(5);
                                return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_TAB) {
                                pressed = -1;
                                // Tab steps forward by 1, and Shift+Tab steps back by adding 5 mod
                                // 6. Example: from 0, Shift+Tab gives 5 and Tab gives 1; from 5,
                                // Tab wraps to 0. The reload tile is skipped unless reloadEnabled.
                                int next = (focused + (event.isShiftPressed() ? TILES - 1 : 1)) % TILES;
                                if (next == 5 && !reloadEnabled)
                                        next = event.isShiftPressed() ? 4 : 0;
                                focus(next);
                                return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                                // Only the first, non-repeat key-down arms a press, so a held key
                                // clicks once, on release.
                                if (event.getRepeatCount() == 0)
                                        pressed = focused;
                                return true;
                        }
                        return super.onKeyDown(keyCode, event);
                }

                @Override
                public boolean onKeyUp(int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                                // Clicks only when the armed tile is still focused. Example:
                                // pressing on tile 1 then moving to tile 2 reset pressed to -1, so
                                // the release does nothing.
                                boolean click = pressed == focused;
                                pressed = -1;
                                if (click)
                                        performClick();
                                return true;
                        }
                        return super.onKeyUp(keyCode, event);
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                        // Hit testing runs for every action so that the up position can be matched
                        // against the tile that went down.
                        int tile = hit(event.getX(), event.getY());
                        switch (event.getActionMasked()) {
                                case MotionEvent.ACTION_DOWN:
                                        // A down outside every tile is declined, so the rest of
                                        // that gesture is not delivered here.
                                        if (tile < 0)
                                                return false;
                                        requestFocus();
                                        focus(tile);
                                        pressed = tile;
                                        return true;
                                case MotionEvent.ACTION_MOVE:
                                        // Moves are consumed only while a press is armed; sliding
                                        // off a tile does not cancel the press, because the up
                                        // position decides.
                                        return pressed >= 0;
                                case MotionEvent.ACTION_UP:
                                        // Clicks only when the finger lifts on the tile it went
                                        // down on. performClick then activates focused, which the
                                        // down event already set to that tile.
                                        boolean click = pressed >= 0 && pressed == tile;
                                        pressed = -1;
                                        if (click)
                                                performClick();
                                        return true;
                                case MotionEvent.ACTION_CANCEL:
                                        pressed = -1;
                                        return true;
                                default:
                                        return super.onTouchEvent(event);
                        }
                }

                @Override
                public boolean performClick() {
                        // Any click listener runs first through super; the result comes from
                        // activating the focused tile.
                        super.performClick();
                        return activate(focused);
                }

                /**
                 * Rejects a released view, an out-of-range tile, and the reload tile while it is
                 * disabled. Tile 5 asks the view model to refresh; tiles 0 to 4 pass a destination
                 * to navigation, from 0 for Live to 4 for Settings. Success sends a virtual click
                 * event. A runtime failure is logged by exception class only, shown as a short
                 * toast, and returns false.
                 */
                private boolean activate(int tile) {
                        if (released || tile < 0 || tile > 5 || (tile == 5 && !reloadEnabled))
                                return false;
                        try {
                                if (tile == 5) {
                                        MainActivity activity = activity(getContext());
                                        // A finishing activity is not asked to refresh.
                                        if (activity == null || activity.isFinishing())
                                                return false;
                                        PlayerViewModel viewModel = (PlayerViewModel) activity.viewModel.getValue();
                                        viewModel.refreshPlayer();
                                } else {
                                        if (navigation == null)
                                                return false;
                                        HomeDestination destination;
                                        switch (tile) {
                                                case 0: destination = HomeDestination.Live; break;
                                                case 1: destination = HomeDestination.Movies; break;
                                                case 2: destination = HomeDestination.Series; break;
                                                case 3: destination = HomeDestination.Reorder; break;
                                                default: destination = HomeDestination.Settings; break;
                                        }
                                        navigation.invoke(destination);
                                }
                                sendVirtualEvent(tile, AccessibilityEvent.TYPE_VIEW_CLICKED);
                                return true;
                        } catch (RuntimeException e) {
                                Log.w("AnyTVThemeHome", "Home action failed: " + e.getClass().getSimpleName());
                                Toast.makeText(getContext(), "Couldn't open this action. Please try again.",
                                                Toast.LENGTH_SHORT).show();
                                return false;
                        }
                }

                @Override
                public AccessibilityNodeProvider getAccessibilityNodeProvider() {
                        return nodes;
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(info);
                        // The root reports itself as a ViewGroup that is not clickable, so
                        // accessibility services treat the six virtual tiles as the targets.
                        info.setClassName(android.view.ViewGroup.class.getName());
                        info.setClickable(false);
                }

                @Override
                public boolean onHoverEvent(MotionEvent event) {
                        // Hover drives virtual hover events only while touch exploration is on;
                        // otherwise default handling applies.
                        AccessibilityManager manager = (AccessibilityManager) getContext()
                                        .getSystemService(Context.ACCESSIBILITY_SERVICE);
                        if (manager == null || !manager.isTouchExplorationEnabled())
                                return super.onHoverEvent(event);
                        // Hover exit clears the hovered tile. Moving between tiles sends exit for
                        // the old tile before enter for the new one.
                        int next = event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT
                                        ? -1 : hit(event.getX(), event.getY());
                        if (next != hovered) {
                                if (hovered >= 0)
                                        sendVirtualEvent(hovered, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                                hovered = next;
                                if (hovered >= 0)
                                        sendVirtualEvent(hovered, AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        }
                        return true;
                }

                /**
                 * Exposes the view as a root node with virtual children 0 to 5, built from the
                 * same layout, labels and enabled rule that drawing and activation use.
                 */
                private final class HomeNodes extends AccessibilityNodeProvider {

                        @Override
                        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualId) {
                                // NO_ID asks for the host node itself, which lists every tile as a
                                // child.
                                if (virtualId == View.NO_ID) {
                                        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(HomeView.this);
                                        HomeView.this.onInitializeAccessibilityNodeInfo(root);
                                        for (int tile = 0; tile < TILES; tile++)
                                                root.addChild(HomeView.this, tile);
                                        return root;
                                }
                                if (virtualId < 0 || virtualId > 5)
                                        return null;
                                AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
                                info.setSource(HomeView.this, virtualId);
                                info.setParent(HomeView.this);
                                info.setPackageName(getContext().getPackageName());
                                info.setClassName(android.widget.Button.class.getName());
                                info.setText(label(virtualId));
                                info.setContentDescription(label(virtualId));
                                // The reload node is disabled, unclickable and unfocusable unless
                                // reloadEnabled; tiles 0 to 4 are always enabled.
                                boolean enabled = virtualId < 5 || reloadEnabled;
                                info.setEnabled(enabled);
                                info.setClickable(enabled);
                                info.setFocusable(enabled);
                                info.setFocused(hasFocus() && focused == virtualId);
                                info.setAccessibilityFocused(accessibilityFocused == virtualId);
                                info.setVisibleToUser(isShown() && getWindowVisibility() == View.VISIBLE);
                                // Bounds come from the tile layout, rounded outward in view
                                // coordinates for the parent, then shifted by the view's screen
                                // position. Example: a tile spanning x 10.2 to 99.7 becomes 10 to
                                // 100, and with the view at screen x 40 it becomes 50 to 140.
                                Home154Art.layoutTile(virtualId, getWidth(), getHeight(), hit);
                                hit.roundOut(nodeBounds);
                                info.setBoundsInParent(nodeBounds);
                                getLocationOnScreen(location);
                                nodeBounds.offset(location[0], location[1]);
                                info.setBoundsInScreen(nodeBounds);
                                if (enabled) {
                                        info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
                                        info.addAction(AccessibilityNodeInfo.ACTION_FOCUS);
                                }
                                // Offers either the set or the clear accessibility-focus action,
                                // whichever matches the tile's current state.
                                info.addAction(accessibilityFocused == virtualId
                                                ? AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS
                                                : AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
                                return info;
                        }

                        @Override
                        public boolean performAction(int virtualId, int action, Bundle arguments) {
                                // Actions on the host node go to the view's own accessibility
                                // handling.
                                if (virtualId == View.NO_ID)
                                        return HomeView.this.performAccessibilityAction(action, arguments);
                                if (virtualId < 0 || virtualId > 5)
                                        return false;
                                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                                        // A click moves input focus to the tile first, so drawing
                                        // and later key presses follow the screen reader's choice.
                                        focus(virtualId);
                                        return activate(virtualId);
                                }
                                if (action == AccessibilityNodeInfo.ACTION_FOCUS) {
                                        requestFocus();
                                        focus(virtualId);
                                        return true;
                                }
                                if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                                        // Only one tile holds accessibility focus. The previous
                                        // holder is announced as cleared first, and input focus
                                        // moves along with it.
                                        if (accessibilityFocused >= 0) {
                                                sendVirtualEvent(accessibilityFocused,
                                                                AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                                        }
                                        accessibilityFocused = virtualId;
                                        focus(virtualId);
                                        sendVirtualEvent(virtualId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                        return true;
                                }
                                // Clearing succeeds only for the tile that holds accessibility
                                // focus; any other request returns false.
                                if (action == AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS
                                                && accessibilityFocused == virtualId) {
                                        accessibilityFocused = -1;
                                        sendVirtualEvent(virtualId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                                        return true;
                                }
                                return false;
                        }

                        @Override
                        public AccessibilityNodeInfo findFocus(int type) {
                                // Input-focus queries return the focused tile; accessibility-focus
                                // queries return the accessibility-focused tile, or null when
                                // there is none.
                                int virtualId = type == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY
                                                ? accessibilityFocused : focused;
                                return virtualId < 0 ? null : createAccessibilityNodeInfo(virtualId);
                        }

                        @Override
                        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String query, int virtualId) {
                                List<AccessibilityNodeInfo> result = new ArrayList<AccessibilityNodeInfo>();
                                if (query == null)
                                        return result;
                                // Matches a case-insensitive substring against the current labels,
                                // limited to one tile when virtualId names it. Example: "se"
                                // matches Series and Settings, and while loading, "load" matches
                                // Reloading.
                                String needle = query.toLowerCase(Locale.US);
                                for (int tile = 0; tile < TILES; tile++) {
                                        if ((virtualId == View.NO_ID || virtualId == tile)
                                                        && label(tile).toLowerCase(Locale.US).contains(needle)) {
                                                result.add(createAccessibilityNodeInfo(tile));
                                        }
                                }
                                return result;
                        }
                }

                private String label(int index) {
                        // The reload tile reads Reloading while loading. The index is not
                        // range-checked here, so callers must keep it within 0 to 5.
                        return index == 5 && loading ? "Reloading" : LABELS[index];
                }

                private void sendVirtualEvent(int index, int type) {
                        // Events are built only when the view is attached, the index is in range,
                        // a parent exists and an accessibility service is enabled.
                        if (!attached || index < 0 || index > 5 || getParent() == null)
                                return;
                        AccessibilityManager manager = (AccessibilityManager) getContext()
                                        .getSystemService(Context.ACCESSIBILITY_SERVICE);
                        if (manager == null || !manager.isEnabled())
                                return;
                        AccessibilityEvent event = AccessibilityEvent.obtain(type);
                        event.setPackageName(getContext().getPackageName());
                        event.setClassName(android.widget.Button.class.getName());
                        event.setSource(this, index);
                        event.setContentDescription(label(index));
                        event.setEnabled(index < 5 || reloadEnabled);
                        // Routed through the parent, so the event's source is this view plus the
                        // tile index.
                        getParent().requestSendAccessibilityEvent(this, event);
                }

        }

        private ThemeHome() {}
}
