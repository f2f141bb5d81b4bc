/*
 * Builds the app's mobile screen entirely in code: a header with a tinted logo and two icon
 * actions, a content frame holding one page at a time, and a five-tab bottom bar. The host calls
 * bind with state, model, route and navigator. bind maps the route name to a section number,
 * replaces the page only when the section changes, recolors the tabs and passes the data on to the
 * page. Tabs, tiles and the search action call go, which navigates to a route built from a short
 * key. Inset listeners, a pre-API-30 layout check, a midnight timer, clock broadcasts and a theme
 * listener keep padding, keyboard mode, the day count and accent colors current until release.
 */
package tv.fenmelio.android.patch;

import static tv.fenmelio.android.patch.MobileUi151.dp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

/** Mobile shell built programmatically: header, page content and bottom navigation. */
public final class MobileShell151 extends LinearLayout {
    /**
     * Route keys for the bottom tabs, by position and parallel to LABELS; tab i passes NAV[i] to
     * go. The section numbers that bind derives use the same 0 to 4 order, so the tab at index
     * section is the one highlighted.
     */
    private static final String[] NAV = {"Home", "Live", "Movies", "Series", "Settings"};
    private static final String[] LABELS = {"Home", "Live", "Movies", "Series", "Settings"};
    private final LinearLayout header;
    private ImageView brand;
    /**
     * Decoded logo bitmap that this shell owns; release recycles it.
     */
    private Bitmap logo;
    /**
     * Accent last applied to the logo, so tintBrand can skip work when the theme has not changed;
     * it starts at 0, so the first real accent is always applied.
     */
    private int logoAccent;
    private final FrameLayout content;
    private final LinearLayout bottom;
    private final TextView[] tabs = new TextView[5];
    private final MobileUi151.Icon[] tabIcons = new MobileUi151.Icon[5];
    /**
     * References from the latest bind; pages and actions read them, and release clears them.
     */
    private Object state, model, route, navigation;
    private View page;
    /**
     * Starts at -1 so the first bind never equals it and always builds a page; 5 is the Reorder
     * page, which has no tab.
     */
    private int section = -1;
    private boolean released, clockRegistered, legacyObserver, keyboardVisible;
    /**
     * Insets saved on API below 30 so legacyLayout can reapply them with its own measured keyboard
     * height.
     */
    private int legacyLeft, legacyTop, legacyRight, legacyBottom;
    /**
     * Main-thread handler that runs both the midnight refresh and the coalesced palette update.
     */
    private final Handler clock = new Handler(Looper.getMainLooper());
    private AlertDialog accountDialog;
    /**
     * Buffers reused by legacyLayout, which runs on every layout pass.
     */
    private final Rect visibleFrame = new Rect();
    private final int[] screenPosition = new int[2];

    public MobileShell151(Context ctx) {
        super(ctx);
        setOrientation(VERTICAL);
        setBackgroundColor(0xff0c0d11);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        setSaveEnabled(false);
        int pad = dp(ctx, 16);
        header = MobileUi151.row(ctx);
        header.setPadding(pad, dp(ctx, 8), pad, dp(ctx, 8));
        brand = new ImageView(ctx);
        brand.setContentDescription("AnyTV");
        brand.setScaleType(ImageView.ScaleType.FIT_START);
        // The asset is decoded at a quarter of its size (inSampleSize 4). Any failure, including a
        // missing asset, falls back to a packaged image resource and leaves logo null.
        try (InputStream s = ctx.getAssets().open("theme-logo.png")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            logo = BitmapFactory.decodeStream(s, null, options);
            brand.setImageBitmap(logo); tintBrand();
        } catch (Exception ignored) {
            brand.setImageResource(2131034223);
        }
        LinearLayout brandBox = MobileUi151.row(ctx);
        brandBox.addView(brand, new LayoutParams(dp(ctx, 108), dp(ctx, 36)));
        header.addView(brandBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Search goes to route key "Live", the same key the Live tab uses.
        header.addView(headerAction(6, "Search channels", v -> go("Live")));
        header.addView(headerAction(7, "Account", v -> account()));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, dp(ctx, 56)));
        content = new FrameLayout(ctx);
        // Height 0 with weight 1 gives the content frame all the space between the header and the
        // bottom bar.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bottom = MobileUi151.row(ctx);
        bottom.setPadding(0, dp(ctx, 5), 0, dp(ctx, 5));
        bottom.setBackgroundColor(0xff0c0d11);
        for (int i = 0; i < 5; i++) {
            // Copied into a final local so each click lambda keeps its own tab index.
            final int n = i;
            LinearLayout tab = MobileUi151.column(ctx);
            tab.setGravity(Gravity.CENTER); tab.setFocusable(true);
            tab.setContentDescription(LABELS[i]);
            tabIcons[i] = new MobileUi151.Icon(ctx, i, 0xffa5a5ae);
            tab.addView(tabIcons[i], new LayoutParams(dp(ctx, 25), dp(ctx, 25)));
            tabs[i] = MobileUi151.text(ctx, LABELS[i], 11, 0xffa5a5ae);
            tabs[i].setGravity(Gravity.CENTER); tab.addView(tabs[i]);
            tab.setOnClickListener(v -> go(NAV[n]));
            bottom.addView(tab, new LayoutParams(0, dp(ctx, 54), 1));
        }
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Pads the whole shell by system bars and cutouts. The bottom inset also carries the
        // keyboard height, which applyInsets uses to detect the keyboard.
        setOnApplyWindowInsetsListener((v, in) -> {
            int t, b, l, r;
            if (Build.VERSION.SDK_INT >= 30) {
                Insets s = in.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                Insets i = in.getInsets(WindowInsets.Type.ime());
                // On API 30+, the bottom is the larger of the bars and the IME, e.g. nav bar 48 px
                // and IME 900 px gives b = 900.
                t = s.top; l = s.left; r = s.right; b = Math.max(s.bottom, i.bottom);
            } else {
                t = in.getSystemWindowInsetTop();
                b = in.getSystemWindowInsetBottom();
                l = in.getSystemWindowInsetLeft();
                r = in.getSystemWindowInsetRight();
                // On API 28 and 29, the cutout's safe insets can only raise each side, never lower
                // it.
                if (Build.VERSION.SDK_INT >= 28 && in.getDisplayCutout() != null) {
                    DisplayCutout cutout = in.getDisplayCutout();
                    l = Math.max(l, cutout.getSafeInsetLeft());
                    t = Math.max(t, cutout.getSafeInsetTop());
                    r = Math.max(r, cutout.getSafeInsetRight());
                    b = Math.max(b, cutout.getSafeInsetBottom());
                }
                legacyLeft = l; legacyTop = t; legacyRight = r;
                // A bottom over 100dp counts as keyboard, so the saved legacy bottom becomes 0.
                // legacyLayout then adds its own measured overlap to a value free of keyboard
                // height.
                legacyBottom = b > dp(getContext(), 100) ? 0 : b;
            }
            applyInsets(l, t, r, b);
            return in;
        });
    }

    /**
     * Builds a 48dp square icon button with 12dp padding, focusable and exposed to accessibility
     * even though the shell root is not.
     */
    private View headerAction(int icon, String label, View.OnClickListener click) {
        MobileUi151.Icon action = new MobileUi151.Icon(getContext(), icon, 0xfff5f1e8);
        int pad = dp(getContext(), 12); action.setPadding(pad, pad, pad, pad);
        action.setContentDescription(label);
        action.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        action.setFocusable(true); action.setOnClickListener(click);
        action.setLayoutParams(new LayoutParams(dp(getContext(), 48), dp(getContext(), 48)));
        return action;
    }

    /**
     * Ignored after release. The page is rebuilt only when the section changes, but the page's
     * bind runs on every call so it sees the newest state.
     */
    public void bind(Object st, Object owner, Object activeRoute, Object navigator) {
        if (released) return;
        // Runs on every bind while field playingUrl of the incoming state is empty, before that state is
        // stored.
        if (MobileModel151.text(MobileModel151.field(st, "playingUrl")).isEmpty()) MobileWindow152.browse(getContext());
        state = st; model = owner; route = activeRoute; navigation = navigator; tintBrand();
        String rd = String.valueOf(activeRoute);
        // Any other route, including null (which becomes "null"), falls back to 0, Home; e.g.
        // "Series" gives 3 and "Reorder" gives 5.
        int next = "Live".equals(rd) ? 1 : "Movies".equals(rd) ? 2 : "Series".equals(rd) ? 3
                : "Settings".equals(rd) ? 4 : "Reorder".equals(rd) ? 5 : 0;
        if (next != section) {
            // The old page is released before section changes, so its release matches the page
            // that was actually shown.
            releasePage();
            section = next;
            // Only when entering Movies or Series while field playingUrl is empty and model flag
            // isSuspended is set: calls isTmdbEnabled, and if it returns TRUE, calls setSuspended
            // with false. Runtime failures are swallowed
            // so the page is still built.
            if ((next == 2 || next == 3) && MobileModel151.text(MobileModel151.field(state, "playingUrl")).isEmpty() && MobileModel151.bool(model, "isSuspended")) {
                try {
                    if (Boolean.TRUE.equals(MobileModel151.call(model, "isTmdbEnabled"))) MobileModel151.call(model, "setSuspended", false);
                } catch (RuntimeException ignored) { }
            }
            // Movies and Series share one catalog view type, told apart at bind time; section 4
            // and any other value get MobileOriginal151.
            page = next == 0 ? new Home(getContext()) : next == 1 ? new Live(getContext())
                    : next == 2 || next == 3 ? new MobileCatalog151(getContext()) : next == 5
                    ? new MobileReorder152(getContext()) : new MobileOriginal151(getContext());
            content.addView(page, new FrameLayout.LayoutParams(-1, -1));
        }
        // Highlights the tab matching next. For section 5, no index matches, so every tab stays
        // grey.
        for (int i = 0; i < tabs.length; i++) {
            int color = i == next ? MobileUi151.accent(getContext()) : 0xffa5a5ae;
            tabs[i].setTextColor(color); tabIcons[i].color(color); tabs[i].setSelected(i == next);
        }
        // The catalog page receives "movie" for section 2 and "series" for section 3.
        if (page instanceof Home) ((Home) page).bind();
        else if (page instanceof Live) ((Live) page).bind();
        else if (page instanceof MobileCatalog151) ((MobileCatalog151) page).bind(state, model, section == 2 ? "movie" : "series");
        else if (page instanceof MobileReorder152) ((MobileReorder152) page).bind(state, model);
        else ((MobileOriginal151) page).bind(state, model, route, navigation);
        // A freshly built page learns the current keyboard state at once, since applyInsets only
        // forwards it when it changes.
        updateKeyboard();
    }

    /**
     * Does nothing until brand exists or when the accent equals the one already applied. A color
     * filter is used for one specific accent value, and any other accent clears the filter.
     */
    private void tintBrand() {
        if (brand == null) return;
        int color = MobileUi151.accent(getContext());
        if (logoAccent == color) return;
        logoAccent = color;
        if (color == 0xfff21b16) brand.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                0f, 0f, 1f, 0f, 0f, .5107296f, 1f, -.5107296f, 0f, 0f, 1.0944206f, 0f, -.09442055f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f })));
        else brand.clearColorFilter();
    }

    /**
     * Builds the target route from the current route and key through MobileModel151.route. It does
     * nothing before the first bind or after release. A runtime failure shows a toast unless the
     * shell has been released meanwhile.
     */
    private void go(String key) {
        try {
            if (!released && navigation != null && route != null)
                ((Function1) navigation).invoke(MobileModel151.route(route, key));
        }
        catch (RuntimeException ignored) {
            if (!released) Toast.makeText(getContext(), "Unable to open this page", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls the matching page's own release before the frame is emptied. With a null page, no
     * branch matches and only the frame is cleared.
     */
    private void releasePage() {
        if (page instanceof MobileCatalog151) ((MobileCatalog151) page).release();
        else if (page instanceof MobileReorder152) ((MobileReorder152) page).release();
        else if (page instanceof MobileOriginal151) ((MobileOriginal151) page).release();
        else if (page instanceof Live) ((Live) page).release();
        else if (page instanceof Home) ((Home) page).release();
        content.removeAllViews(); page = null;
    }

    /**
     * Registrations made here are undone in onDetachedFromWindow, so detaching and reattaching
     * does not double them.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (released) return;
        // Forces the insets listener to run again, so padding and keyboard mode are recomputed
        // after reattaching.
        requestApplyInsets();
        getContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(themeChanged);
        // The flag keeps the legacy layout listener from being added twice.
        if (Build.VERSION.SDK_INT < 30 && !legacyObserver) {
            getViewTreeObserver().addOnGlobalLayoutListener(legacyLayout);
            legacyObserver = true;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // On API 33+, the receiver is registered as not exported; these date and time actions come
        // from the system.
        if (Build.VERSION.SDK_INT >= 33) getContext().registerReceiver(clockChanged, filter, Context.RECEIVER_NOT_EXPORTED);
        else getContext().registerReceiver(clockChanged, filter);
        // Lets stopClock unregister the receiver only once.
        clockRegistered = true;
        scheduleMidnight();
    }

    /**
     * Stops the timers and listeners first, then lets the superclass detach.
     */
    @Override protected void onDetachedFromWindow() { stopClock(); removeLegacyObserver(); super.onDetachedFromWindow(); }

    /**
     * setPadding is called only when a side actually differs, because legacyLayout calls this on
     * every layout pass.
     */
    private void applyInsets(int l, int t, int r, int b) {
        if (getPaddingLeft() != l || getPaddingTop() != t || getPaddingRight() != r || getPaddingBottom() != b)
            setPadding(l, t, r, b);
        // A bottom inset over 100dp means the keyboard is up; e.g. at density 3, 100dp is 300 px,
        // so a 144 px nav bar does not count but 900 px does.
        boolean visible = b > dp(getContext(), 100);
        // Acts only on a change: hides the header and bottom bar while typing and tells the page.
        if (keyboardVisible == visible) return;
        keyboardVisible = visible;
        header.setVisibility(visible ? GONE : VISIBLE);
        bottom.setVisibility(visible ? GONE : VISIBLE);
        updateKeyboard();
    }

    /**
     * Only Live and the catalog page react to the keyboard; other pages are left alone.
     */
    private void updateKeyboard() {
        if (page instanceof Live) ((Live) page).keyboard(keyboardVisible);
        else if (page instanceof MobileCatalog151) ((MobileCatalog151) page).setKeyboardVisible(keyboardVisible);
    }

    /**
     * A dead observer cannot be edited, so removal is skipped then, but the flag is still cleared
     * so the next attach adds the listener again.
     */
    private void removeLegacyObserver() {
        if (!legacyObserver) return;
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer.isAlive()) observer.removeOnGlobalLayoutListener(legacyLayout);
        legacyObserver = false;
    }

    /**
     * Removing the pending callback first keeps at most one midnight run queued. The delay runs to
     * the next local midnight plus 50 ms, with a floor of 1 s; e.g. at 23:59:59.500 it is 550 ms,
     * raised to 1000 ms.
     */
    private void scheduleMidnight() {
        clock.removeCallbacks(midnight);
        // After release or detach, nothing new is scheduled.
        if (released || !isAttachedToWindow()) return;
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1); next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0); next.set(Calendar.SECOND, 0); next.set(Calendar.MILLISECOND, 0);
        clock.postDelayed(midnight, Math.max(1000L, next.getTimeInMillis() - System.currentTimeMillis() + 50L));
    }

    /**
     * Cancels both runnables and the theme listener every time. The receiver is unregistered only
     * if it was registered, and an already-unregistered error is ignored.
     */
    private void stopClock() {
        clock.removeCallbacks(midnight);
        clock.removeCallbacks(paletteChanged);
        getContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(themeChanged);
        if (!clockRegistered) return;
        clockRegistered = false;
        try { getContext().unregisterReceiver(clockChanged); } catch (IllegalArgumentException ignored) { }
    }

    /**
     * Runs only once. Timers and listeners stop before the page is released, so no callback can
     * rebind a released page.
     */
    public void release() {
        if (released) return;
        released = true; stopClock(); removeLegacyObserver();
        if (accountDialog != null) { accountDialog.dismiss(); accountDialog = null; }
        releasePage();
        if (logo != null) { logo.recycle(); logo = null; }
        // Dropping these makes go and the page actions no-ops if a stray click arrives later.
        state = model = route = navigation = null;
    }

    /**
     * Home page: a hero card for the first item of field liveChannels of state field
     * catalogIndex, a 2 by 2 grid of tiles, the membership line, a refresh button and the masked
     * device ID.
     */
    private final class Home extends ScrollView {
        private final LinearLayout hero;
        private final ImageView heroLogo;
        private final TextView heroTitle, membership;
        private final TextView reload;
        /**
         * The catalogIndex object last shown; bind compares it by identity to skip rebuilding the hero.
         */
        private Object heroIndex, heroItem;

        Home(Context ctx) {
            super(ctx); setFillViewport(true);
            LinearLayout box = MobileUi151.column(ctx);
            int pad = dp(ctx, 16); box.setPadding(pad, dp(ctx, 8), pad, pad);
            addView(box);
            TextView title = MobileUi151.text(ctx, "Ready to watch", 22, 0xfff5f1e8);
            title.setTypeface(null, Typeface.BOLD); box.addView(title);
            MobileUi151.space(box, 12);
            hero = MobileUi151.column(ctx); hero.setVisibility(GONE);
            hero.setPadding(pad, dp(ctx, 12), pad, dp(ctx, 12));
            hero.setBackground(MobileUi151.surface(ctx, 0xff191b21, 16));
            heroLogo = new ImageView(ctx); heroLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            hero.addView(heroLogo, new LinearLayout.LayoutParams(-1, dp(ctx, 36)));
            heroTitle = MobileUi151.text(ctx, "", 16, 0xfff5f1e8);
            heroTitle.setSingleLine(true); heroTitle.setEllipsize(TextUtils.TruncateAt.END);
            heroTitle.setTypeface(null, Typeface.BOLD); hero.addView(heroTitle);
            MobileUi151.space(hero, 10);
            // Plays the hero item with the whole liveChannels list of the same catalogIndex object as
            // its playlist.
            hero.addView(MobileUi151.button(ctx, "▶  Play channel", true, v -> {
                if (heroItem != null) MobileModel151.call(
                        model, "playItemInScope", heroItem, MobileModel151.list(MobileModel151.field(heroIndex, "liveChannels")));
            }), MobileUi151.matchWrap());
            box.addView(hero, MobileUi151.matchWrap());
            MobileUi151.space(box, 12);
            TextView browse = MobileUi151.text(ctx, "Browse", 18, 0xfff5f1e8);
            browse.setTypeface(null, Typeface.BOLD); box.addView(browse);
            MobileUi151.space(box, 10);
            // Tile n = row * 2 + column indexes these parallel arrays; e.g. row 1, column 0 gives
            // n = 2, the Series tile going to "Series".
            String[] targets = {"Live", "Movies", "Series", "Reorder"};
            int[] icons = {0, 1, 2, 3};
            String[] labels = {"Live TV", "Movies", "Series", "Reorder"};
            for (int row = 0; row < 2; row++) {
                LinearLayout line = MobileUi151.row(ctx);
                for (int column = 0; column < 2; column++) {
                    int n = row * 2 + column;
                    final String target = targets[n];
                    Tile tile = new Tile(ctx, icons[n], labels[n]);
                    tile.setOnClickListener(v -> go(target));
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, dp(ctx, 132), 1);
                    // Each column gets a 6dp inner margin, so the two tiles sit 12dp apart.
                    p.setMargins(column == 0 ? 0 : dp(ctx, 6), 0, column == 0 ? dp(ctx, 6) : 0, 0);
                    line.addView(tile, p);
                }
                box.addView(line); MobileUi151.space(box, 12);
            }
            membership = MobileUi151.text(ctx, "", 13, 0xfff5f1e8);
            membership.setPadding(dp(ctx, 12), dp(ctx, 10), dp(ctx, 12), dp(ctx, 10));
            membership.setMinHeight(dp(ctx, 48));
            membership.setBackground(MobileUi151.surface(ctx, 0xff191b21, 14));
            membership.setOnClickListener(v -> account());
            box.addView(membership, MobileUi151.matchWrap()); MobileUi151.space(box, 12);
            // Calls refreshPlayer only while flag busy of state is false; bind also disables the button while
            // busy.
            reload = MobileUi151.button(ctx, "Refresh library", false, v -> {
                if (!MobileModel151.bool(state, "busy")) MobileModel151.call(model, "refreshPlayer");
            });
            box.addView(reload, MobileUi151.matchWrap()); MobileUi151.space(box, 14);
            // The device ID is read and masked once, when the page is built.
            box.addView(MobileUi151.text(ctx, "Device ID: " + masked(device()), 12, 0xffa5a5ae));
        }

        /**
         * The hero is rebuilt only when catalogIndex is a different object. An empty or missing
         * list hides the card.
         */
        void bind() {
            Object indexState = MobileModel151.field(state, "catalogIndex");
            if (indexState != heroIndex) {
                heroIndex = indexState;
                List<Object> items = MobileModel151.list(MobileModel151.field(indexState, "liveChannels"));
                heroItem = items.isEmpty() ? null : items.get(0);
                hero.setVisibility(heroItem == null ? GONE : VISIBLE);
                if (heroItem != null) {
                    heroTitle.setText(MobileModel151.item(heroItem, "getName"));
                    MobileCatalog151.load(heroLogo, MobileModel151.item(heroItem, "getLogo"), 256, 160);
                }
            }
            // Recomputed on every bind; the midnight timer and clock broadcasts also call this
            // bind, so the count rolls over at day change.
            membership.setText("Active · " + days() + " days left");
            // Busy while either flag busy or loading of state is true; the button is dimmed and relabelled.
            boolean busy = MobileModel151.bool(state, "busy") || MobileModel151.bool(state, "loading");
            reload.setEnabled(!busy); reload.setText(busy ? "Refreshing…" : "Refresh library");
            reload.setAlpha(busy ? .55f : 1f);
        }

        /**
         * Cancels any pending hero logo load and drops the cached references.
         */
        void release() { MobileCatalog151.cancel(heroLogo); heroItem = heroIndex = null; }
    }

    /**
     * Draws a home tile through HomeIcons150 and redraws on press.
     */
    private static final class Tile extends View {
        final RectF bounds = new RectF(); final int index;
        Tile(Context context, int icon, String label) {
            super(context); index = icon; setContentDescription(label);
            setFocusable(true); setClickable(true);
        }
        @Override protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Limits width to a 199:246 ratio of the height and centers it; e.g. 300 by 132 gives
            // width about 106.8, spanning x from about 96.6 to 203.4.
            float width = Math.min(getWidth(), getHeight() * 199 / 246f);
            bounds.set((getWidth() - width) / 2f, 0, (getWidth() + width) / 2f, getHeight());
            HomeIcons150.drawTile(canvas, bounds, index, isPressed(), true);
        }
        /**
         * Pressed state changes redraw, because onDraw passes isPressed to the tile painter.
         */
        @Override protected void drawableStateChanged() { super.drawableStateChanged(); invalidate(); }
    }

    /**
     * Live channels page: search text and a category spinner filter field liveChannels of state
     * field catalogIndex on one background thread. A generation token drops results from superseded filters.
     */
    private final class Live extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
        final TextView title, prompt;
        final EditText search;
        final Spinner groups;
        final ListView list;
        final Adapter adapter = new Adapter();
        /**
         * visible is replaced only on the main thread and is what the adapter and click handler
         * read.
         */
        List<Object> all = Collections.emptyList(), visible = Collections.emptyList();
        /**
         * Holds the spinner label, so bind can restore the same category after rebuilding the
         * list.
         */
        String selected = "All categories";
        /**
         * True while bind sets up the spinner, so listener calls then do not start filters.
         */
        private boolean changing;
        private Object indexIdentity, byGroup;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final SharedPreferences settings = getContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
        /**
         * Per-category ordered rows, reused while the group list object and its stored order
         * string are unchanged.
         */
        private final Map<String, OrderedRows> orderedCache = new ConcurrentHashMap<>();
        /**
         * At most one worker thread and one waiting task. A newer submission drops the older
         * waiting one, and the idle thread ends after 15 s.
         */
        private final ThreadPoolExecutor filters = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(1), MobileCatalog151.threads("AnyTV-live-filter"),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        /**
         * Volatile because the worker thread reads both values.
         */
        private volatile int generation; private volatile boolean stopped;

        Live(Context ctx) {
            super(ctx); setOrientation(VERTICAL); int m = dp(ctx, 16); setPadding(m, 0, m, 0);
            title = MobileUi151.text(ctx, "Live TV", 25, 0xfff5f1e8); title.setTypeface(null, Typeface.BOLD);
            addView(title); MobileUi151.space(this, 8);
            prompt = MobileUi151.text(ctx, "Select a channel to play", 15, 0xffa5a5ae);
            addView(prompt);
            MobileUi151.space(this, 10);
            search = new EditText(ctx); search.setSingleLine(true); search.setTextSize(16);
            search.setTextColor(0xfff5f1e8); search.setHintTextColor(0xffa5a5ae); search.setHint("Search channels");
            search.setPadding(m, 0, m, 0); search.setBackground(MobileUi151.surface(ctx, 0xff191b21, 12));
            addView(search, new LayoutParams(-1, dp(ctx, 48))); MobileUi151.space(this, 8);
            groups = new Spinner(ctx); addView(groups, new LayoutParams(-1, dp(ctx, 48))); MobileUi151.space(this, 4);
            list = new ListView(ctx); list.setDivider(new ColorDrawable(0xff0c0d11));
            list.setDividerHeight(dp(ctx, 7));
            list.setCacheColorHint(0x00000000);
            list.setAdapter(adapter); list.setEmptyView(empty(ctx));
            addView(list, new LayoutParams(-1, 0, 1));
            search.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                // Every keystroke refilters; superseded results are dropped by the generation
                // check.
                public void onTextChanged(CharSequence s, int a, int b, int c) { if (!changing) filter(); }
                public void afterTextChanged(Editable s) {}
            });
            groups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> p, View v, int viewPosition, long id) {
                    // Stores the label first, so filter sees the new category.
                    selected = String.valueOf(p.getItemAtPosition(viewPosition)); if (!changing) filter();
                }
                public void onNothingSelected(AdapterView<?> p) {}
            });
            // The bounds check covers a click arriving after visible shrank. The row is played
            // with the current filtered list, and failures show a toast.
            list.setOnItemClickListener((p, v, viewPosition, id) -> {
                if (viewPosition >= visible.size()) return;
                final Object row = visible.get(viewPosition);
                try {
                    MobileCatalog151.hideKeyboard(search); search.clearFocus();
                    MobileModel151.call(model, "playItemInScope", row, visible);
                }
                catch (RuntimeException ignored) {
                    Toast.makeText(getContext(), "Unable to play this channel", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * When the keyboard is showing, hides the title, prompt and spinner, leaving the search
         * box and the list.
         */
        void keyboard(boolean hidden) {
            title.setVisibility(hidden ? GONE : VISIBLE);
            prompt.setVisibility(hidden ? GONE : VISIBLE);
            groups.setVisibility(hidden ? GONE : VISIBLE);
        }

        /**
         * The empty-state text is added to this page below the list; ListView shows it only while
         * the adapter is empty.
         */
        View empty(Context ctx) {
            TextView empty = MobileUi151.text(ctx, "No channels found", 16, 0xffa5a5ae);
            empty.setGravity(Gravity.CENTER);
            addView(empty, new LayoutParams(-1, dp(ctx, 60)));
            return empty;
        }

        /**
         * Does nothing while catalogIndex is the same object. Otherwise it reloads all rows and rebuilds the
         * categories: "All categories", "Favorites", then the group map keys in the order
         * orderCategories returns for "live", skipping null keys.
         */
        void bind() {
            Object source = MobileModel151.field(state, "catalogIndex");
            if (indexIdentity == source) return; indexIdentity = source;
            all = MobileModel151.list(MobileModel151.field(source, "liveChannels"));
            // The cache is cleared because the group lists may be new objects.
            changing = true; orderedCache.clear();
            List<String> values = new ArrayList<>();
            values.add("All categories");
            values.add("Favorites");
            byGroup = MobileModel151.field(source, "liveChannelsByGroup");
            if (byGroup instanceof Map) for (Object category : MobileCatalog151.orderCategories(
                    settings, "live", new ArrayList<>(((Map<?, ?>) byGroup).keySet()))) {
                if (category != null) values.add(String.valueOf(category));
            }
            ArrayAdapter<String> a = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, values) {
                @Override public View getDropDownView(
                        int position, View convertView, ViewGroup parent) {
                    TextView value = (TextView) super.getDropDownView(position, convertView, parent);
                    value.setTextColor(0xfff5f1e8);
                    value.setBackgroundColor(0xff191b21);
                    value.setMinHeight(dp(getContext(), 48));
                    return value;
                }
                @Override public View getView(int position, View convertView, ViewGroup parent) {
                    TextView value = (TextView) super.getView(position, convertView, parent);
                    value.setTextColor(0xfff5f1e8);
                    value.setTextSize(15);
                    return value;
                }
            };
            a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            groups.setAdapter(a);
            // A previous category that no longer exists gives index -1, which is raised to 0, "All
            // categories".
            int index = values.indexOf(selected); groups.setSelection(Math.max(0, index));
            // Filtering runs once here, after changing is cleared.
            changing = false; filter();
        }

        void filter() {
            if (stopped) return;
            final int token = ++generation;
            final String q = search.getText().toString().trim().toLowerCase(Locale.ROOT);
            final String category = "Favorites".equals(selected) ? "@favorites"
                    : "All categories".equals(selected) ? "" : selected;
            final List<Object> source = all;
            final Object groupMap = byGroup;
            // Copied, so the worker never shares the set held by SharedPreferences.
            final Set<String> favorites = new HashSet<>(settings.getStringSet("favorite_items", Collections.emptySet()));
            filters.execute(() -> {
                // Skips the work if a newer filter started before this task ran.
                if (stopped || token != generation) return;
                List<?> rows = source;
                String onlyQuery = category;
                // For a real group, the rows come from that group's ordered list and the category
                // argument is cleared, since the rows are already limited to it.
                if (!category.isEmpty() && !category.equals("@favorites")) {
                    Object raw = groupMap instanceof Map ? ((Map<?, ?>) groupMap).get(category) : null;
                    List<?> groupItems = MobileCatalog151.list(raw);
                    // The saved channel order for the group acts as a signature; e.g. a changed
                    // order string makes the cache miss and the rows reordered.
                    String save = settings.getString("channel_order_" + category.hashCode(), "");
                    OrderedRows cached = orderedCache.get(category);
                    if (cached == null || cached.source != groupItems || !cached.signature.equals(save)) {
                        cached = new OrderedRows(groupItems, save,
                                MobileCatalog151.orderItems(settings, category, groupItems));
                        // Only the current generation stores into the cache, so a stale task
                        // cannot replace a newer entry.
                        if (token == generation) orderedCache.put(category, cached);
                    }
                    rows = cached.rows; onlyQuery = "";
                }
                // The supplier lets select stop early; a null result means it was cancelled.
                List<?> next = MobileCatalog151.Data.select(
                        rows, null, onlyQuery, q, favorites,
                        () -> stopped || token != generation);
                if (next == null) return;
                // Checked again on the main thread, because a newer filter or release may have
                // happened meanwhile.
                main.post(() -> {
                    if (stopped || token != generation) return;
                    visible = MobileModel151.list(next);
                    adapter.notifyDataSetChanged();
                });
            });
        }

        /**
         * Ordered rows together with the group list identity and the order string they were built
         * from.
         */
        final class OrderedRows {
            final List<?> source, rows; final String signature;
            OrderedRows(List<?> s, String order, List<?> value) {
                source = s; signature = order; rows = value;
            }
        }

        /**
         * Listens only while attached; release also unregisters it.
         */
        @Override protected void onAttachedToWindow() {
            super.onAttachedToWindow(); settings.registerOnSharedPreferenceChangeListener(this);
        }
        @Override protected void onDetachedFromWindow() {
            settings.unregisterOnSharedPreferenceChangeListener(this); super.onDetachedFromWindow();
        }
        /**
         * A null key, as after clearing the preferences, or any order key forces a full rebind
         * with a fresh identity. A favorites change only refilters.
         */
        @Override public void onSharedPreferenceChanged(SharedPreferences p, String key) {
            if (stopped) return;
            if (key == null || key.startsWith("category_order_") || key.startsWith("channel_order_")) {
                indexIdentity = new Object(); bind();
            } else if ("favorite_items".equals(key)) filter();
        }
        /**
         * Marks the page stopped and advances the generation, so queued and running tasks discard
         * their results. The worker is interrupted, posted results are removed, and logo loads of
         * visible rows are cancelled through the tag array.
         */
        void release() {
            stopped = true; generation++;
            settings.unregisterOnSharedPreferenceChangeListener(this);
            filters.shutdownNow(); main.removeCallbacksAndMessages(null);
            orderedCache.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                Object tag = list.getChildAt(i).getTag();
                if (tag instanceof Object[]) MobileCatalog151.cancel((ImageView) ((Object[]) tag)[1]);
            }
            list.setAdapter(null);
            all = Collections.emptyList(); visible = Collections.emptyList();
            indexIdentity = null; byGroup = null;
        }

        /**
         * Shows the filtered visible list; the displayed number is the position in that list,
         * starting at 1.
         */
        final class Adapter extends BaseAdapter {
            public int getCount() { return visible.size(); }
            public Object getItem(int position) { return visible.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View recycled, ViewGroup parent) {
                TextView number, name, favorite; ImageView logo; LinearLayout row;
                // Reused rows carry their child views in the tag, in the order number, logo, name,
                // favorite.
                if (recycled instanceof LinearLayout) {
                    row = (LinearLayout) recycled;
                    Object[] views = (Object[]) row.getTag();
                    number = (TextView) views[0]; logo = (ImageView) views[1];
                    name = (TextView) views[2]; favorite = (TextView) views[3];
                } else {
                    row = MobileUi151.row(getContext()); row.setPadding(12, 4, 4, 4);
                    row.setBackground(MobileUi151.surface(getContext(), 0xff191b21, 12));
                    row.setMinimumHeight(dp(getContext(), 60));
                    number = MobileUi151.text(getContext(), "", 13, 0xffa5a5ae);
                    row.addView(number, new LayoutParams(dp(getContext(), 28), -2));
                    logo = new ImageView(getContext());
                    logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    row.addView(logo, new LayoutParams(dp(getContext(), 40), dp(getContext(), 40)));
                    name = MobileUi151.text(getContext(), "", 15, 0xfff5f1e8);
                    name.setPadding(16, 0, 0, 0); name.setSingleLine(true);
                    name.setEllipsize(TextUtils.TruncateAt.END); name.setTypeface(null, Typeface.BOLD);
                    row.addView(name, new LayoutParams(0, -2, 1));
                    favorite = MobileUi151.text(getContext(), "♡", 24, 0xffa5a5ae);
                    favorite.setGravity(Gravity.CENTER);
                    row.addView(favorite, new LayoutParams(dp(getContext(), 48), dp(getContext(), 48)));
                    row.setTag(new Object[] { number, logo, name, favorite });
                }
                final Object item = visible.get(position);
                final String id = MobileModel151.item(item, "getId");
                number.setText(String.valueOf(position + 1)); name.setText(MobileModel151.item(item, "getName"));
                MobileCatalog151.load(logo, MobileModel151.item(item, "getLogo"), 112, 112);
                // Favorite state is read fresh from preferences for each row bound.
                boolean saved = settings.getStringSet("favorite_items", Collections.emptySet()).contains(id);
                favorite.setText(saved ? "♥" : "♡");
                favorite.setTextColor(saved ? MobileUi151.accent(getContext()) : 0xffa5a5ae);
                favorite.setContentDescription(saved ? "Remove favorite" : "Add favorite");
                // Toggles the ID: add, or remove if already present. The preference listener then
                // refilters, which redraws the heart.
                favorite.setOnClickListener(v -> {
                    Set<String> set = new HashSet<>(settings.getStringSet("favorite_items", Collections.emptySet()));
                    if (!set.add(id)) set.remove(id);
                    settings.edit().putStringSet("favorite_items", set).apply();
                });
                return row;
            }
        }
    }

    /**
     * A date, time or zone change moves the next midnight, so the Home count is refreshed and the
     * timer re-armed.
     */
    private final BroadcastReceiver clockChanged = new BroadcastReceiver() {
        public void onReceive(Context c, Intent i) {
            if (!released) {
                if (page instanceof Home) ((Home) page).bind();
                scheduleMidnight();
            }
        }
    };

    /**
     * Pre-API-30 keyboard check: measures how far the shell extends below the visible window
     * frame. An overlap over 100dp counts as the keyboard; e.g. shell bottom 2000 px with visible
     * bottom 1200 px gives 800, used as the bottom inset.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener legacyLayout =
            new ViewTreeObserver.OnGlobalLayoutListener() { public void onGlobalLayout() {
                if (released || Build.VERSION.SDK_INT >= 30 || getHeight() <= 0) return;
                getWindowVisibleDisplayFrame(visibleFrame);
                // Skips the pass when the frame has no usable size.
                if (visibleFrame.bottom <= 0 || visibleFrame.width() <= 0) return;
                getLocationOnScreen(screenPosition);
                int overlap = Math.max(0, screenPosition[1] + getHeight() - visibleFrame.bottom);
                int actual = overlap > dp(getContext(), 100) ? Math.max(legacyBottom, overlap)
                        : legacyBottom;
                applyInsets(legacyLeft, legacyTop, legacyRight, actual);
            } };

    /**
     * Recolors the logo and the tab labels and icons from the current accent; section -1 or 5
     * leaves all tabs grey.
     */
    private final Runnable paletteChanged = new Runnable() {
        @Override public void run() {
            if (released) return;
            tintBrand();
            for (int i = 0; i < tabs.length; i++) {
                int color = i == section ? MobileUi151.accent(getContext()) : 0xffa5a5ae;
                tabs[i].setTextColor(color); tabIcons[i].color(color);
            }
        }
    };

    /**
     * Reacts to the theme key or a full clear (null key). Removing before posting merges bursts of
     * changes into one update.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener themeChanged = (pref, key) -> {
        if (key != null && !"theme".equals(key)) return;
        clock.removeCallbacks(paletteChanged); clock.post(paletteChanged);
    };

    /**
     * Refreshes Home at day change and schedules the next midnight; nothing is rescheduled once
     * released or detached.
     */
    private final Runnable midnight = new Runnable() { public void run() {
        if (!released && isAttachedToWindow()) {
            if (page instanceof Home) ((Home) page).bind();
            scheduleMidnight();
        }
    } };

    private SharedPreferences prefs() { return MobileModel151.preferences(model); }
    /**
     * Returns "" when the model has no preferences or the read throws, e.g. a non-string stored
     * under the key.
     */
    private String value(String key) {
        SharedPreferences p = prefs(); if (p == null) return "";
        try { return p.getString(key, ""); } catch (RuntimeException ignored) { return ""; }
    }
    private String device() { return DeviceIdentity.androidId(getContext()); }
    /**
     * Prefers the value from calling getDevice, then getExpiresAt, on state field bootstrap when it
     * is non-empty; otherwise it uses the stored expires_at. HomeExpiry turns the chosen value into days from now in the
     * default time zone.
     */
    private String days() {
        String stored = value("expires_at"); Object info = MobileModel151.call(
                MobileModel151.call(MobileModel151.field(state, "bootstrap"), "getDevice"), "getExpiresAt");
        String server = info == null || String.valueOf(info).isEmpty() ? stored : String.valueOf(info);
        return HomeExpiry.daysRemaining(server, System.currentTimeMillis(), TimeZone.getDefault());
    }
    /**
     * Keeps only the last four characters, e.g. "abcdef12" becomes "•••• ef12"; a value shorter
     * than four shows whole after the dots, and null or empty becomes "Unavailable".
     */
    private static String masked(String value) {
        return value == null || value.isEmpty() ? "Unavailable" :
                "•••• " + value.substring(Math.max(0, value.length() - 4));
    }
    /**
     * Builds the account dialog with masked values. The one-element array holds the show or hide
     * state for the lambda, and any open dialog is replaced.
     */
    private void account() {
        String id = device(), code = value("code"); boolean[] shown = { false };
        LinearLayout body = MobileUi151.column(getContext()); body.setPadding(32, 16, 32, 16);
        body.addView(MobileUi151.text(getContext(), "Active · " + days() + " days left", 17, 0xfff5f1e8));
        MobileUi151.space(body, 18);
        TextView deviceRow = MobileUi151.text(
                getContext(), "Device ID: " + masked(id), 15, 0xfff5f1e8); body.addView(deviceRow);
        MobileUi151.space(body, 10);
        TextView codeRow = MobileUi151.text(
                getContext(), "Activation code: " + masked(code), 15, 0xfff5f1e8); body.addView(codeRow);
        MobileUi151.space(body, 18);
        body.addView(MobileUi151.button(getContext(), "Show / hide details", false, v -> {
            shown[0] = !shown[0];
            deviceRow.setText("Device ID: " + (shown[0] ? id : masked(id)));
            codeRow.setText("Activation code: " + (shown[0] ? code : masked(code)));
        })); MobileUi151.space(body, 8);
        body.addView(MobileUi151.button(getContext(), "Copy Device ID", false, v -> copy("Device ID", id)));
        MobileUi151.space(body, 8);
        body.addView(MobileUi151.button(getContext(), "Copy activation code", false, v -> copy("Activation code", code)));
        if (accountDialog != null) accountDialog.dismiss();
        accountDialog = new AlertDialog.Builder(getContext()).setTitle("Account")
                .setView(body).setPositiveButton("Done", null).create();
        // The identity check stops the replaced dialog's later dismiss callback from clearing the
        // new one.
        accountDialog.setOnDismissListener(dialog -> { if (dialog == accountDialog) accountDialog = null; });
        accountDialog.show();
    }
    /**
     * Copies nothing, and shows no toast, for null or empty text or when the clipboard service is
     * missing.
     */
    private void copy(String label, String text) {
        ClipboardManager cm = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && text != null && !text.isEmpty()) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
            Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
        }
    }
}
