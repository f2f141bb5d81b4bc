/*
 * Builds a phone catalogue screen with a title, a search box, a scrolling row of category chips, a
 * result count and a grid of poster cards. bind reads the catalogue index, new-item ids and
 * metadata out of a host snapshot by reflective field access. filter copies the current query,
 * category and favourites and hands them to a single background thread running Data.select; the
 * result is posted back to the main thread and applied only if the generation counter has not
 * moved since. Card views load artwork through a static LRU cache and a two-thread pool, and keep
 * each request in the ImageView tag so that recycled cards drop stale loads. After release, bind,
 * filter, clicks and the category dialog all return early.
 */
package tv.fenmelio.android.patch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Phone catalogue grid. Selecting a category scans only that category, while
 * All scans the full list. Results are cancellable and applied only when their
 * generation is still current. Artwork is LRU-cached and loaded on a small
 * worker pool with cancellation for recycled views.
 */
public final class MobileCatalog151 extends LinearLayout
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    static final int BG = 0xFF0C0F14;
    static final int PANEL = 0xFF171D26;
    static final int WHITE = 0xFFF5F5F6;
    static final int MUTED = 0xFF9CA5B3;
    static final int RED = 0xFFFF2727;

    /**
     * Host ordering methods, looked up by reflection on first use and then reused. They are
     * volatile so a Method found on one thread is seen by others; two racing lookups only store
     * the same Method twice.
     */
    private static volatile Method CATEGORY_ORDER;
    private static volatile Method ITEM_ORDER;

    private final TextView title;
    private final EditText search;
    private final LinearLayout chips;
    private final HorizontalScrollView scroller;
    private final TextView count;
    private final GridView grid;
    private final TextView empty;
    private final Cards adapter = new Cards();
    private final SharedPreferences preferences;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One worker with a one-slot queue and DiscardOldestPolicy. While a scan runs, a newer
     * submission replaces any scan still waiting, so fast typing leaves at most one running and
     * one pending scan. A core size of 0 lets the thread end after 15 idle seconds.
     */
    private final ThreadPoolExecutor filters = new ThreadPoolExecutor(
            0, 1, 15, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(1),
            threads("AnyTV-filter"),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Host objects read from the snapshot. bind compares them by identity, not equality, to decide
     * between a redraw and a full rescan.
     */
    private Object model;
    private Object index;
    private Object newIds;
    private Object metadataIndex;
    /**
     * Holds only "movie" or "series"; bind maps every other targetType to "movie".
     */
    private String type = "movie";
    private String group = "";
    /**
     * Already trimmed and lowercased by the text watcher, so Data.select can match with a plain
     * contains.
     */
    private String query = "";
    private List<?> source = Collections.emptyList();
    private List<?> visible = Collections.emptyList();
    private List<?> groups = Collections.emptyList();
    private Set<String> favorites = Collections.emptySet();
    /**
     * Bumped on the main thread by filter, detach and release, and read by the filter worker
     * through its cancellation callback, so it must be volatile.
     */
    private volatile int generation;
    private int columns = 2;
    private boolean attached;
    private AlertDialog categoryDialog;
    private volatile boolean released;

    /**
     * Views are added top to bottom, and the grid frame takes all remaining height through weight
     * 1. The empty-message view sits in the same frame, layered over the grid. No scan runs here,
     * because index is still null; the first results come from bind.
     */
    public MobileCatalog151(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(BG);
        setPadding(dp(context, 16), dp(context, 4), dp(context, 16), 0);

        title = text(context, "Movies", 22, WHITE, true);
        title.setPadding(0, 0, 0, dp(context, 5));
        addView(title, new LayoutParams(-1, -2));

        search = new EditText(context);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setTextColor(WHITE);
        search.setHintTextColor(MUTED);
        search.setTextSize(14);
        search.setPadding(dp(context, 15), 0, dp(context, 15), 0);
        search.setBackground(shape(PANEL, 12, 0xFF2B3340, 1, context));
        search.setHint("Search movies");
        LayoutParams searchParams = new LayoutParams(-1, dp(context, 48));
        searchParams.topMargin = dp(context, 8);
        searchParams.bottomMargin = dp(context, 8);
        addView(search, searchParams);

        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.setFillViewport(false);
        chips = new LinearLayout(context);
        chips.setGravity(Gravity.CENTER_VERTICAL);
        scroller.addView(chips);
        addView(scroller, new LayoutParams(-1, dp(context, 52)));

        count = text(context, "", 12, MUTED, false);
        count.setGravity(Gravity.CENTER_VERTICAL);
        count.setPadding(0, dp(context, 6), 0, dp(context, 8));
        addView(count, new LayoutParams(-1, -2));

        FrameLayout gridFrame = new FrameLayout(context);
        addView(gridFrame, new LayoutParams(-1, 0, 1));
        grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setHorizontalSpacing(dp(context, 10));
        grid.setVerticalSpacing(dp(context, 13));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setClipToPadding(false);
        grid.setPadding(0, 0, 0, dp(context, 18));
        grid.setVerticalScrollBarEnabled(false);
        grid.setOverScrollMode(OVER_SCROLL_NEVER);
        grid.setSelector(new ColorDrawable(0x22FF2727));
        grid.setAdapter(adapter);
        gridFrame.addView(grid, new FrameLayout.LayoutParams(-1, -1));
        empty = text(context, "", 15, MUTED, false);
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(dp(context, 25), dp(context, 30), dp(context, 25), dp(context, 30));
        gridFrame.addView(empty, new FrameLayout.LayoutParams(-1, -1));

        preferences = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
        // Favourites are read before the watcher exists, so a scan started by any text change
        // already sees the saved set.
        readFavorites();
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence value, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence value, int start, int before, int count) {
                // Fires for every edit, including programmatic ones, and each edit starts a new
                // scan generation.
                query = value.toString().trim().toLowerCase(Locale.ROOT);
                filter();
            }
            @Override public void afterTextChanged(Editable value) {}
        });
        search.setOnEditorActionListener((view, action, event) -> {
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(search);
                return true;
            }
            return false;
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check covers a tap that lands after visible was swapped for a shorter
            // list.
            if (!released && model != null && position >= 0 && position < visible.size()) {
                hideKeyboard(search);
                search.clearFocus();
                // Hands the tapped item to the model's one-argument method "openDetails". Data.call returns
                // null without acting if the model has no such method.
                call(model, "openDetails", visible.get(position));
            }
        });
        // With groups still empty, only the All and Favorites chips appear until bind supplies
        // categories.
        rebuildChips();
    }

    public void setKeyboardVisible(boolean active) {
        // Hides the title and chip row while the keyboard is up, so the search box and grid keep
        // the space.
        title.setVisibility(active ? GONE : VISIBLE);
        scroller.setVisibility(active ? GONE : VISIBLE);
    }

    /**
     * Takes the host snapshot, the model that receives taps, and the target type. It rebuilds the
     * scan only when the type or the index instance changes; otherwise it only redraws the cards.
     */
    public void bind(Object snapshot, Object catalogModel, String targetType) {
        if (released) return;
        model = catalogModel;
        String nextType = "series".equals(targetType) ? "series" : "movie";
        boolean typeChanged = !type.equals(nextType);
        type = nextType;
        if (typeChanged) {
            String label = "series".equals(type) ? "Series" : "Movies";
            title.setText(label);
            search.setHint("Search " + label.toLowerCase(Locale.ROOT));
        }
        Object categories = get(snapshot, "catalogIndex");
        Object nextIndex = get(categories, "series".equals(type) ? "series" : "movies");
        Object nextNewIds = get(snapshot, "newItemIds");
        Object nextMetadata = get(snapshot, "tmdbMetadata");
        // Identity test: a new Set or Map instance counts as a change even with equal contents. It
        // only redraws badges and info text and never rescans.
        boolean attentionChanged = newIds != nextNewIds || metadataIndex != nextMetadata;
        newIds = nextNewIds;
        metadataIndex = nextMetadata;
        // Same type and same index object, so the current source list, category chips and
        // selection are kept.
        if (!typeChanged && index == nextIndex) {
            if (attentionChanged) adapter.notifyDataSetChanged();
        } else {
            dismissCategories();
            index = nextIndex;
            source = list(get(index, "items"));
            // The host may reorder the category list; if it cannot, the index's own "groups" order is
            // used.
            groups = orderCategories(preferences, type, list(get(index, "groups")));
            // && binds before ||, so the group resets to All on every type change. Otherwise it
            // resets only when a named category has disappeared. For example, "Drama" resets when
            // switching from movie to series even if series also has Drama, while "" and
            // "@favorites" always survive.
            if (typeChanged || !group.isEmpty() && !group.equals("@favorites")
                    && !groups.contains(group)) group = "";
            rebuildChips();
            filter();
        }
        // With a null index, filter has already cleared the grid synchronously. This shows a
        // loading text when snapshot field "loading" or "busy" is Boolean.TRUE, and an unavailable text
        // otherwise.
        if (index == null) {
            boolean loading = Boolean.TRUE.equals(get(snapshot, "loading")) || Boolean.TRUE.equals(get(snapshot, "busy"));
            setText(empty, loading ? "Loading your library…" : "Your library is not available yet. Use Reload to refresh it.");
            empty.setVisibility(VISIBLE);
        }
    }

    /**
     * Works out the column count from the width in dp. For example, 720 px at density 2 minus 64
     * px of padding is 328 dp, and Data.columns(328, 1) gives 2.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float dp = getResources().getDisplayMetrics().density;
        int available = Math.max(0, w - getPaddingLeft() - getPaddingRight());
        int newColumns = Data.columns(available / dp, getResources().getConfiguration().fontScale);
        if (newColumns != columns) {
            columns = newColumns;
            grid.setNumColumns(columns);
        }
        // Posters size themselves from the grid width in getView, so any width change needs a
        // rebind even when the column count stays the same.
        if (w != oldw) adapter.notifyDataSetChanged();
    }

    /**
     * The attached flag stops double registration. Favourites are re-read because changes made
     * while detached were not heard, and then a fresh scan starts.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!released && !attached) {
            attached = true;
            preferences.registerOnSharedPreferenceChangeListener(this);
            readFavorites();
            filter();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissCategories();
        if (attached) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            attached = false;
        }
        // Invalidates any scan in flight so its result is dropped; reattaching starts a new one.
        generation++;
        super.onDetachedFromWindow();
    }

    /**
     * A null key, which Android sends when preferences are cleared, refreshes both favourites and
     * category order.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("favorite_items".equals(key) || key == null) {
            readFavorites();
            // Only the favourites view depends on this set, so other categories keep their results
            // without rescanning.
            if ("@favorites".equals(group)) filter();
        }
        // The order preference is stored per type, for example "category_order_series", so changes
        // for the other type are ignored.
        if (key == null || ("category_order_" + type).equals(key)) {
            dismissCategories();
            groups = orderCategories(this.preferences, type, list(get(index, "groups")));
            rebuildChips();
        }
    }

    /**
     * Copies into a fresh HashSet so that scans read their own set and not the instance the
     * preferences object returned.
     */
    private void readFavorites() {
        Set<String> saved = preferences.getStringSet("favorite_items", Collections.<String>emptySet());
        favorites = saved == null ? Collections.<String>emptySet() : new HashSet<>(saved);
    }

    /**
     * Always shows All and Favorites first, then at most eight categories. A selection outside
     * those eight, picked from the dialog, is appended as its own chip so it stays visible. For
     * example, with 12 groups and the 10th selected: All, Favorites, groups 1 to 8, group 10, More
     * categories.
     */
    private void rebuildChips() {
        chips.removeAllViews();
        chip("All", "");
        chip("Favorites", "@favorites");
        boolean selectedPresent = group.isEmpty() || group.equals("@favorites");
        int visibleGroups = Math.min(groups.size(), 8);
        for (int i = 0; i < visibleGroups; i++) {
            String value = string(groups.get(i));
            // Blank category names get no chip.
            if (!value.isEmpty()) {
                chip(value, value);
                if (group.equals(value)) selectedPresent = true;
            }
        }
        if (!selectedPresent) chip(group, group);
        if (groups.size() > 8) {
            TextView more = text(getContext(), "More categories", 13, MUTED, false);
            more.setGravity(Gravity.CENTER);
            more.setPadding(dp(getContext(), 16), 0, dp(getContext(), 16), 0);
            more.setBackground(shape(PANEL, 10, 0xFF26303D, 1, getContext()));
            more.setFocusable(true);
            more.setOnClickListener(view -> showCategories());
            chips.addView(more, new LayoutParams(-2, dp(getContext(), 48)));
        }
    }

    /**
     * Allows only one dialog at a time. Labels are copied when it opens, so the which index in the
     * click handler maps to this array even if groups is replaced later.
     */
    private void showCategories() {
        if (released || categoryDialog != null) return;
        final CharSequence[] labels = new CharSequence[groups.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = string(groups.get(i));
        AlertDialog dialog = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("Choose category")
                .setItems(labels, (dialogInterface, which) -> {
                    if (released) return;
                    group = labels[which].toString();
                    rebuildChips();
                    filter();
                    // Scrolls back to the top because the old position has no meaning in the new
                    // result list.
                    grid.setSelection(0);
                })
                .create();
        categoryDialog = dialog;
        // dismissCategories clears the field before dismissing, so this check stops an older
        // dialog's late callback from clearing a newer one.
        dialog.setOnDismissListener(value -> {
            if (categoryDialog == value) categoryDialog = null;
        });
        dialog.show();
    }

    private void dismissCategories() {
        AlertDialog dialog = categoryDialog;
        categoryDialog = null;
        // Dismissing can throw once the window is gone; the dialog is dropped anyway.
        if (dialog != null) try { dialog.dismiss(); } catch (RuntimeException ignored) {}
    }

    /**
     * value is the label and selectedValue the group the chip selects. Chips are rebuilt on every
     * change, so the selected styling is fixed when the chip is created.
     */
    private void chip(String value, String selectedValue) {
        TextView chip = text(getContext(), value, 13, selectedValue.equals(group) ? WHITE : MUTED, selectedValue.equals(group));
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        chip.setMaxWidth(dp(getContext(), 220));
        chip.setEllipsize(TextUtils.TruncateAt.END);
        chip.setPadding(dp(getContext(), 16), 0, dp(getContext(), 16), 0);
        chip.setBackground(shape(selectedValue.equals(group) ? 0xFFB51B25 : PANEL, 10,
                selectedValue.equals(group) ? RED : 0xFF26303D, 1, getContext()));
        chip.setClickable(true);
        chip.setFocusable(true);
        chip.setOnClickListener(view -> {
            group = selectedValue;
            rebuildChips();
            filter();
            grid.setSelection(0);
        });
        LayoutParams params = new LayoutParams(-2, dp(getContext(), 48));
        params.rightMargin = dp(getContext(), 8);
        chips.addView(chip, params);
    }

    /**
     * Starts an asynchronous scan of the current source. Fields are copied into finals so the
     * worker never reads state that the main thread keeps changing.
     */
    private void filter() {
        if (released) return;
        // Pre-increment makes every earlier scan see a mismatch at its next check.
        final int scanGeneration = ++generation;
        final Object categories = index;
        // No index means no data, so the grid is cleared synchronously and no worker is used.
        if (categories == null) {
            visible = Collections.emptyList();
            adapter.notifyDataSetChanged();
            count.setText("");
            return;
        }
        final String scanQuery = query;
        final String scanGroup = group;
        final Set<String> scanFavorites = favorites;
        final List<?> all = source;
        count.setText("Searching…");
        filters.execute(() -> {
            List<?> result = Data.select(all, get(categories, "itemsByGroup"), scanGroup, scanQuery,
                    scanFavorites, () -> released || generation != scanGeneration);
            // A null result means the scan was cancelled, so nothing is posted.
            if (result == null) return;
            main.post(() -> {
                // Checked again because a newer scan or release may have happened between posting
                // and running.
                if (released || generation != scanGeneration) return;
                visible = result;
                adapter.notifyDataSetChanged();
                count.setText(result.size() + " " + ("series".equals(type) ? "series" : "movies"));
                // Reading the query field here is consistent with scanQuery, because any query
                // change would have bumped generation and returned above.
                empty.setText(query.isEmpty() ? "No titles in this category." : "No matches. Try another title.");
                empty.setVisibility(result.isEmpty() ? VISIBLE : GONE);
            });
        });
    }

    /**
     * Runs only once. It stops the filter worker, drops this view's pending main-thread posts,
     * cancels artwork loads of the visible cards and drops host references. Image posts go through
     * the shared static handler and are ignored by their tag check instead.
     */
    public void release() {
        if (released) return;
        released = true;
        dismissCategories();
        generation++;
        filters.shutdownNow();
        main.removeCallbacksAndMessages(null);
        // Unregisters here too, because release can run while the view is still attached.
        if (attached) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            attached = false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof Card) cancel(((Card) child).poster);
        }
        newIds = null;
        metadataIndex = null;
        index = null;
        model = null;
        groups = visible = source = Collections.emptyList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter over visible. Ids are positions, so they change whenever the list is filtered.
     */
    private final class Cards extends BaseAdapter {
        @Override public int getCount() { return visible.size(); }
        @Override public Object getItem(int position) { return visible.get(position); }
        @Override public long getItemId(int position) { return position; }
        @Override public boolean hasStableIds() { return false; }

        @Override
        public View getView(int position, View recycled, ViewGroup ignored) {
            // Reuses a recycled Card when one is given, so load sees the old tag and can keep or
            // cancel it.
            Card card = recycled instanceof Card ? (Card) recycled : new Card(getContext());
            Object item = getItem(position);
            String title = value(item, "getName");
            card.name.setText(title);
            card.poster.setContentDescription(title + " poster");
            String id = value(item, "getId");
            // Metadata is looked up by the item's "getId" value in metadataIndex, when that is a Map.
            Object metadata = Data.metadata(metadataIndex, id);
            // Info text comes from metadata "getYear", then the item's "getYear" result, and finally the
            // item's "getGroup" value.
            String details = Data.first(value(metadata, "getYear"), string(call(item, "getYear")));
            card.info.setText(details.isEmpty() ? value(item, "getGroup") : details);
            boolean fresh = newIds instanceof Set && ((Set<?>) newIds).contains(id);
            card.badge.setVisibility(fresh ? VISIBLE : GONE);

            // Poster height is 1.43 times the column width, with a floor of 126 dp. For example, a
            // 656 px grid at density 2 with 2 columns: (656 − 20) / 2 = 318, ideal 454, which is
            // above the 252 floor. Before layout, the width falls back to 300 dp.
            int gap = dp(getContext(), 10);
            int width = grid.getWidth() > 0 ? grid.getWidth() : dp(getContext(), 300);
            int posterWidth = (width - gap * (columns - 1)) / columns;
            int ideal = (int) (posterWidth * 1.43f);
            ViewGroup.LayoutParams params = card.poster.getLayoutParams();
            int minimum = dp(getContext(), 126);
            int height = Math.max(minimum, ideal);
            if (params.height != height) {
                params.height = height;
                card.poster.setLayoutParams(params);
            }
            // Decode targets are capped at 480 by 700 px, and ImageRequest then clamps them to
            // 48–960. The fallback may equal the poster URL, because Data.poster also considers
            // "getLogo" and "getBackdrop"; load then drops the duplicate.
            load(card.poster, Data.poster(metadata, item), Data.first(value(item, "getLogo"), value(item, "getBackdrop")),
                    Math.min(posterWidth, 480), Math.min(height, 700));
            return card;
        }
    }

    /**
     * A poster card: a placeholder glyph under the poster image, a NEW badge in the top-left
     * corner, then a two-line title and a one-line info text. The poster's 152 dp height is
     * replaced in getView.
     */
    private static final class Card extends LinearLayout {
        final ImageView poster;
        final TextView name;
        final TextView info;
        final TextView badge;

        Card(Context context) {
            super(context);
            setOrientation(VERTICAL);
            FrameLayout media = new FrameLayout(context);
            media.setBackground(shape(PANEL, 10, 0xFF27303B, 1, context));
            media.setClipToOutline(true);
            TextView placeholder = text(context, "▶", 28, 0xFF4B5563, false);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            media.addView(placeholder, new FrameLayout.LayoutParams(-1, -1));
            poster = new ImageView(context);
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            media.addView(poster, new FrameLayout.LayoutParams(-1, dp(context, 152)));
            badge = text(context, "NEW", 9, WHITE, true);
            badge.setGravity(Gravity.CENTER);
            badge.setBackground(shape(RED, 4, 0, 0, context));
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(context, 34), dp(context, 19), Gravity.TOP | Gravity.LEFT);
            badgeParams.leftMargin = dp(context, 5);
            badgeParams.topMargin = dp(context, 5);
            media.addView(badge, badgeParams);
            addView(media, new LayoutParams(-1, -2));

            name = text(context, "", 13, WHITE, true);
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setPadding(0, dp(context, 7), 0, 0);
            addView(name, new LayoutParams(-1, -2));
            info = text(context, "", 11, MUTED, false);
            info.setSingleLine(true);
            info.setEllipsize(TextUtils.TruncateAt.END);
            info.setPadding(0, dp(context, 4), 0, dp(context, 3));
            addView(info, new LayoutParams(-1, -2));
        }
    }

    /**
     * Stored as the ImageView tag to link a view with its load. The flags are volatile because the
     * worker writes them and the main thread reads them.
     */
    private static final class ImageRequest {
        final WeakReference<ImageView> view;
        final String url;
        final String fallback;
        final int width;
        final int height;
        final String key;
        volatile boolean cancelled;
        volatile boolean finished;
        volatile boolean success;

        ImageRequest(ImageView view, String url, String fallback, int width, int height) {
            this.view = new WeakReference<>(view);
            this.url = url;
            this.fallback = fallback;
            // Clamped to 48–960 px, so 30 becomes 48 and 1200 becomes 960. load repeats this clamp
            // when it compares against an existing request.
            this.width = Math.max(48, Math.min(width, 960));
            this.height = Math.max(48, Math.min(height, 960));
            // The cache key covers both URLs and the clamped size, so the same URL at two sizes is
            // cached twice.
            key = url + "#" + fallback + "#" + this.width + "x" + this.height;
        }
    }

    public static int dp(Context context, float value) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 is 44 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static TextView text(Context context, String value, float size, int color, boolean bold) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setTypeface(Typeface.create("sans-serif", bold ? Typeface.BOLD : Typeface.NORMAL));
        view.setIncludeFontPadding(false);
        return view;
    }

    public static void setText(TextView view, String value) {
        // Skips setText when the text is unchanged, avoiding needless relayout.
        if (!value.contentEquals(view.getText())) view.setText(value);
    }

    public static void hideKeyboard(View target) {
        Object service = target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service instanceof InputMethodManager) {
            ((InputMethodManager) service).hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** Delegates ordering to the host app by reflection; falls back to the given order. */
    public static List<?> orderCategories(SharedPreferences preferences, String type, List<?> values) {
        // Any failure, including a missing class or method, returns values in their given order. A
        // non-List result does the same. Failed lookups are not remembered, so they are retried on
        // every call.
        try {
            Method method = CATEGORY_ORDER;
            if (method == null) {
                method = Class.forName("tv.fenmelio.android.CategoryOrderKt")
                        .getMethod("applyCategoryOrder", SharedPreferences.class, String.class, List.class);
                CATEGORY_ORDER = method;
            }
            Object ordered = method.invoke(null, preferences, type, values);
            if (ordered instanceof List) return (List<?>) ordered;
        } catch (Exception ignored) {}
        return values;
    }

    /** Delegates ordering to the host app by reflection; falls back to the given order. */
    public static List<?> orderItems(SharedPreferences preferences, String type, List<?> values) {
        // Same pattern as orderCategories, but resolves the host's "applyChannelOrder".
        try {
            Method method = ITEM_ORDER;
            if (method == null) {
                method = Class.forName("tv.fenmelio.android.CategoryOrderKt")
                        .getMethod("applyChannelOrder", SharedPreferences.class, String.class, List.class);
                ITEM_ORDER = method;
            }
            Object ordered = method.invoke(null, preferences, type, values);
            if (ordered instanceof List) return (List<?>) ordered;
        } catch (Exception ignored) {}
        return values;
    }

    public static GradientDrawable shape(int fill, float radius, int stroke, float strokeWidth, Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(dp(context, radius));
        // A stroke width of zero or less draws no border.
        if (strokeWidth > 0) drawable.setStroke(dp(context, strokeWidth), stroke);
        return drawable;
    }

    public static Object get(Object target, String name) {
        return Data.get(target, name);
    }

    public static Object call(Object target, String name, Object... arguments) {
        return Data.call(target, name, arguments);
    }

    public static String value(Object target, String name) {
        return Data.value(target, name);
    }

    public static String string(Object value) { return value == null ? "" : String.valueOf(value); }

    public static List<?> list(Object value) {
        // Anything that is not a List, including null, becomes an immutable empty list.
        return value instanceof List ? (List<?>) value : Collections.emptyList();
    }

    /**
     * Daemon threads do not keep the process alive, and they run at slightly below normal priority
     * to stay behind UI work.
     */
    static ThreadFactory threads(final String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        };
    }

    // Image cache (4 MB, RGB_565 bitmaps) and a narrow worker pool.
    private static final Handler IMAGES_MAIN = new Handler(Looper.getMainLooper());

    /**
     * Sized in bytes through getAllocationByteCount. A 300×450 RGB_565 bitmap uses 270,000 bytes,
     * so about fifteen fit in the 4 MB.
     */
    private static final LruCache<String, Bitmap> IMAGES =
            new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override protected int sizeOf(String key, Bitmap value) {
                    return value.getAllocationByteCount();
                }
            };

    /**
     * Two threads and a 32-slot queue. AbortPolicy makes execute throw when the queue is full, and
     * load handles that.
     */
    private static final ThreadPoolExecutor IMAGE_WORK = new ThreadPoolExecutor(
            2, 2, 20, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(32),
            threads("AnyTV-image"),
            new ThreadPoolExecutor.AbortPolicy());

    static {
        // Lets even the core threads exit after 20 idle seconds.
        IMAGE_WORK.allowCoreThreadTimeOut(true);
    }

    public static void clearImageCache() {
        IMAGES.evictAll();
    }

    /** Recycling-safe image load without a fallback URL. */
    public static void load(ImageView imageView, String primary, int maximumWidth,
                            int maximumHeight) {
        // An empty fallback normalises to "", so only the primary URL is tried.
        load(imageView, primary, "", maximumWidth, maximumHeight);
    }

    /**
     * Normalises both URLs. An unusable primary is replaced by the fallback, and a fallback equal
     * to the primary is dropped.
     */
    public static void load(ImageView imageView, String primary, String fallback,
                            int maximumWidth, int maximumHeight) {
        String firstUrl = Data.imageUrl(primary);
        String secondUrl = Data.imageUrl(fallback);
        if (firstUrl.isEmpty()) {
            firstUrl = secondUrl;
            secondUrl = "";
        }
        if (firstUrl.equals(secondUrl)) secondUrl = "";

        // Keeps an identical request that is still pending or has succeeded, so rebinding the same
        // card does not restart or flicker. A request that finished without success is retried.
        Object currentTag = imageView.getTag();
        if (currentTag instanceof ImageRequest) {
            ImageRequest existing = (ImageRequest) currentTag;
            if (!existing.cancelled && (!existing.finished || existing.success)
                && existing.url.equals(firstUrl)
                && existing.fallback.equals(secondUrl)
                && existing.width == Math.max(48, Math.min(maximumWidth, 960))
                && existing.height == Math.max(48, Math.min(maximumHeight, 960))) return;
            existing.cancelled = true;
        }
        // Clears the old image at once so a recycled card never shows the previous title's poster.
        imageView.setImageDrawable(null);
        // No usable URL leaves the placeholder visible and the tag empty.
        if (firstUrl.isEmpty()) { imageView.setTag(null); return; }

        final ImageRequest request = new ImageRequest(imageView, firstUrl, secondUrl,
            maximumWidth, maximumHeight);
        imageView.setTag(request);
        // A cache hit is shown synchronously and marked done, so later rebinds keep it.
        Bitmap cached = IMAGES.get(request.key);
        if (cached != null) {
            request.finished = true; request.success = true;
            imageView.setImageBitmap(cached);
            return;
        }
        try {
            IMAGE_WORK.execute(() -> {
                try {
                    // Skips the network when the card was recycled or collected before the task
                    // ran.
                    if (request.cancelled || request.view.get() == null) return;
                    Bitmap downloaded = fetch(request, request.url);
                    if (downloaded == null && !request.fallback.isEmpty() && !request.cancelled) {
                        downloaded = fetch(request, request.fallback);
                    }
                    if (downloaded == null || request.cancelled) return;
                    // Cached even if the view has since gone, so the next bind of this key is a
                    // hit.
                    IMAGES.put(request.key, downloaded);
                    request.success = true; final Bitmap shown = downloaded;
                    IMAGES_MAIN.post(() -> {
                        ImageView view = request.view.get();
                        // The tag test makes sure the view still belongs to this request and has
                        // not been rebound.
                        if (view != null && !request.cancelled && view.getTag() == request)
                            view.setImageBitmap(shown);
                    });
                } finally {
                    // Marked in finally so a failed load, with success still false, lets the next
                    // load call retry.
                    request.finished = true;
                }
            });
        } catch (RejectedExecutionException ignored) { request.finished = true; request.cancelled = true; }
    }

    /** Cancels an in-flight image load and clears the view before recycling. */
    public static void cancel(ImageView view) {
        Object tag = view.getTag();
        // Marking the old request cancelled makes its worker stop at the next check and skip the
        // post.
        if (tag instanceof ImageRequest) ((ImageRequest) tag).cancelled = true;
        view.setTag(null); view.setImageDrawable(null);
    }

    /**
     * Follows redirects by hand, up to three hops. Each target must be an http or https URL, and
     * https is never followed down to http. Bodies over 2 MB are refused both by Content-Length
     * and while streaming. Bounds are decoded first to reject empty or oversized images before the
     * real decode.
     */
    private static Bitmap fetch(ImageRequest request, String source) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(source);
            for (int redirects = 0; redirects <= 3; redirects++) {
                if (request.cancelled || request.view.get() == null) return null;
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000); connection.setReadTimeout(8000);
                connection.setUseCaches(true); connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("Accept", "image/*");
                int status = connection.getResponseCode();
                if (status == 301 || status == 302 || status == 303 || status == 307 || status == 308) {
                    String location = connection.getHeaderField("Location");
                    // When redirects is 3, this is the fourth response and still a redirect, so
                    // the fetch gives up.
                    if (location == null || redirects == 3) return null;
                    // Resolves a relative Location against the current URL.
                    URL next = new URL(url, location);
                    if (Data.imageUrl(next.toString()).isEmpty()) return null;
                    if ("https".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(next.getProtocol())) return null;
                    connection.disconnect(); connection = null; url = next; continue;
                }
                // An unknown length of −1 passes here; the streaming check enforces the limit
                // instead.
                if (status != 200 || connection.getContentLength() > 2 * 1024 * 1024) return null;
                ByteArrayOutputStream data = new ByteArrayOutputStream(32 * 1024);
                byte[] chunk = new byte[8192]; int read;
                try (InputStream input = connection.getInputStream()) {
                    while ((read = input.read(chunk)) != -1) {
                        // Checked for every chunk so cancellation stops the download early.
                        if (request.cancelled || request.view.get() == null || data.size() + read > 2 * 1024 * 1024) return null;
                        data.write(chunk, 0, read);
                    }
                }
                if (request.cancelled) return null;
                byte[] bytes = data.toByteArray();
                BitmapFactory.Options bounds = new BitmapFactory.Options(); bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || bounds.outWidth > 20_000 || bounds.outHeight > 20_000) return null;
                // Doubles the sample size until the image fits the request. For example, 1000×1500
                // into 318×454 goes 1, 2, 4, and decodes at about 250×375.
                int sample = 1;
                while (bounds.outWidth / sample > request.width || bounds.outHeight / sample > request.height) sample *= 2;
                BitmapFactory.Options decode = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and has no alpha.
                decode.inSampleSize = sample; decode.inPreferredConfig = Bitmap.Config.RGB_565;
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
            }
        } catch (Exception ignored) {
        } finally { if (connection != null) connection.disconnect(); }
        return null;
    }

    /** Reflection helpers and catalogue filtering. */
    public static final class Data {
        /**
         * Caches are keyed by class name and member name, and methods also by argument count, so
         * each lookup happens once per class. Failed lookups are not cached.
         */
        private static final ConcurrentHashMap<String, Field> FIELDS = new ConcurrentHashMap<>();
        private static final ConcurrentHashMap<String, Method> METHODS = new ConcurrentHashMap<>();
        /**
         * Passed by value so call looks up a method with no arguments.
         */
        private static final Object[] EMPTY = new Object[0];
        private Data() {}

        public interface Cancelled { boolean cancelled(); }

        /**
         * getDeclaredField finds the runtime class's own fields, private ones included, which is
         * where a Kotlin property keeps its value. Any failure yields null.
         */
        public static Object get(Object target, String name) {
            if (target == null) return null;
            try {
                String key = target.getClass().getName() + "#" + name;
                Field field = FIELDS.get(key);
                if (field == null) {
                    field = target.getClass().getDeclaredField(name); field.setAccessible(true);
                    FIELDS.put(key, field);
                }
                return field.get(target);
            } catch (Exception ignored) { return null; }
        }

        public static Object call(Object target, String name, Object... arguments) {
            if (target == null) return null;
            try {
                String key = target.getClass().getName() + "#" + name + "/" + arguments.length;
                Method method = METHODS.get(key);
                if (method == null) {
                    // Takes the first public method in getMethods order whose name and parameter
                    // count match. Argument types are not compared.
                    for (Method candidate : target.getClass().getMethods()) if (candidate.getName().equals(name) && candidate.getParameterTypes().length == arguments.length) { method = candidate; break; }
                    if (method == null) return null; method.setAccessible(true); METHODS.put(key, method);
                }
                return method.invoke(target, arguments);
            } catch (Exception ignored) { return null; }
        }

        /**
         * Calls the no-argument method and turns null into "".
         */
        public static String value(Object target, String name) { Object v = call(target, name, EMPTY); return v == null ? "" : String.valueOf(v); }
        /**
         * Font scale is clamped to 1–2, and each column needs 146 dp times the scale plus a 10 dp
         * gap. The cap is 2 columns below 480 dp and 4 otherwise, with at least 1. For example,
         * 600 dp at scale 1: 610 / 156 = 3.9, so 3.
         */
        public static int columns(float widthDp, float textMultiplier) { float font = Math.max(1, Math.min(textMultiplier, 2)); float minimum = 146 * font; return Math.max(1, Math.min(widthDp < 480 ? 2 : 4, (int) ((Math.max(0, widthDp) + 10) / (minimum + 10)))); }
        public static Object metadata(Object index, String id) { return index instanceof Map ? ((Map<?, ?>) index).get(id) : null; }
        /**
         * Returns the first non-blank value, trimmed, or "" if none.
         */
        public static String first(String... values) { for (String value : values) if (value != null && !value.trim().isEmpty()) return value.trim(); return ""; }
        /**
         * Prefers metadata "getPosterUrl", then the item's "getLogo", then "getBackdrop".
         */
        public static String poster(Object metadata, Object item) { return first(value(metadata, "getPosterUrl"), value(item, "getLogo"), value(item, "getBackdrop")); }
        public static String imageUrl(String value) { String url = value == null ? "" : value.trim(); if (url.startsWith("//")) url = "https:" + url; return url.regionMatches(true, 0, "https://", 0, 8) || url.regionMatches(true, 0, "http://", 0, 7) ? url : ""; }

        /**
         * A named group scans only its own list from the categories map, and a missing group gives
         * an empty list. All and Favorites scan the full list. With no query and no favourites
         * filter, the pool itself is returned without copying. Otherwise titles are matched by
         * lowercase contains, and favourites by the item's "getId" id.
         */
        public static List<?> select(List<?> all, Object categories, String group, String query,
                                      Set<String> favorites, Cancelled cancelled) {
            List<?> pool = all;
            if (!group.isEmpty() && !group.equals("@favorites")) {
                Object value = categories instanceof Map ? ((Map<?, ?>) categories).get(group) : null;
                pool = value instanceof List ? (List<?>) value : Collections.emptyList();
            }
            if (query.isEmpty() && !group.equals("@favorites")) return cancelled.cancelled() ? null : pool;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < pool.size(); i++) {
                // Checks for cancellation at items 0, 64, 128 and so on, keeping the reflective
                // checks cheap while still stopping soon.
                if ((i & 63) == 0 && cancelled.cancelled()) return null;
                Object item = pool.get(i);
                boolean queryMatch = query.isEmpty()
                        || value(item, "getName").toLowerCase(Locale.ROOT).contains(query);
                boolean favoriteMatch = !group.equals("@favorites")
                        || favorites.contains(value(item, "getId"));
                if (queryMatch && favoriteMatch) out.add(item);
            }
            // A last check so a scan cancelled near its end returns null rather than a stale list.
            return cancelled.cancelled() ? null : out;
        }

    }
}
