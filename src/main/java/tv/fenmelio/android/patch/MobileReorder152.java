/*
 * A reorder screen built as a vertical layout lets the user rearrange category lists or the
 * channels of one live category, and saves each order as a string in the "player_settings" shared
 * preferences. Binding, attaching, picking in either spinner or an outside preference change all
 * call prepare(), which copies the current state on the main thread and leaves a single pending
 * task for one background worker. schedule() starts one drain loop that runs a pending save before
 * a pending prepare, and results come back through the main Handler. A generation counter stamps
 * each prepare, so results from an older prepare or from after release() are dropped.
 */
package tv.fenmelio.android.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MobileReorder152 extends LinearLayout implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static helpers for clamping moves, turning an order into a string and naming preference
     * keys; none of them touches view state.
     */
    public static final class Order {
        private Order() {}
        public static int destination(int position, int delta, int total) {
            // A position outside the list is returned unchanged, so move() can spot an index miss
            // (-1). Otherwise the target is clamped: position 0, delta -1, total 5 gives max(0,
            // min(4, -1)) = 0, which equals the source, so move() does nothing.
            return position < 0 || position >= total ? position : Math.max(0, Math.min(total - 1, position + delta));
        }
        // Category lists are joined with the unit separator, channel lists with commas.
        public static String encode(List<String> ids, boolean categories) {
            // The separator goes only between ids, so channel ids a, b, c become "a,b,c", one id
            // gets no separator, and an empty list gives an empty string.
            StringBuilder out = new StringBuilder();
            char sep = categories ? 31 : ',';
            for (String id : ids) {
                if (out.length() > 0) out.append(sep);
                out.append(id);
            }
            return out.toString();
        }
        public static String categoryKey(String kind) { return "category_order_" + kind; }
        /**
         * The key is built from the category name's String.hashCode, which Java fixes, so the same
         * name maps to the same key on every run.
         */
        public static String channelKey(String category) { return "channel_order_" + category.hashCode(); }
    }

    /**
     * The index order matters: prepare() treats 1 as movie, 2 as series and 3 as channel mode, and
     * any other index as live TV categories.
     */
    private static final String[] SCOPES = {
            "Live TV categories", "Movie categories", "Series categories", "Live TV channels"};
    /**
     * The id is what gets saved and matched for highlighting; the title is only shown.
     */
    private static final class Row {
        final String id;
        final String title;
        Row(String id, String title) { this.id = id; this.title = title; }
    }
    /**
     * Reads the outer rows field directly, so every change to rows must be followed by
     * notifyDataSetChanged before the list draws again.
     */
    private final class Rows extends BaseAdapter {
        public int getCount() { return rows.size(); }
        public Object getItem(int position) { return rows.get(position); }
        public long getItemId(int position) { return position; }
        public View getView(int position, View reuse, ViewGroup parent) {
            // Reuses an existing Cell when the ListView hands one back, and builds a new one only
            // for other views or null.
            final Cell cell = reuse instanceof Cell ? (Cell) reuse : new Cell();
            final Row row = rows.get(position);
            cell.number.setText(String.valueOf(position + 1));
            cell.name.setText(row.title);
            // The row moved last gets a 1dp red stroke; every other row gets width 0 on the same
            // reused drawable.
            boolean current = row.id.equals(highlight);
            cell.background.setStroke(current ? dp(1) : 0, 0xFFF21B16);
            // Arrows are disabled while loading or saving so rows never change during a prepare or
            // a write. The first row has no working up arrow and the last row no working down
            // arrow.
            boolean enabled = !loading && !saving;
            cell.up.setEnabled(enabled && position > 0);
            cell.down.setEnabled(enabled && position < rows.size() - 1);
            cell.up.setAlpha(cell.up.isEnabled() ? 1f : 0.3f);
            cell.down.setAlpha(cell.down.isEnabled() ? 1f : 0.3f);
            cell.up.setContentDescription("Move " + row.title + " up");
            cell.down.setContentDescription("Move " + row.title + " down");
            // The listeners capture the Row object, not the position, so move() finds the row's
            // current index again after earlier swaps.
            cell.up.setOnClickListener(v -> move(row, -1));
            cell.down.setOnClickListener(v -> move(row, 1));
            return cell;
        }
    }
    /**
     * A fixed horizontal row of number, title and two 48dp arrow buttons; getView fills in the
     * texts and state.
     */
    private final class Cell extends LinearLayout {
        final GradientDrawable background;
        final TextView number;
        final TextView name;
        final TextView up;
        final TextView down;
        Cell() {
            super(MobileReorder152.this.getContext());
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setFocusable(true);
            setMinimumHeight(dp(66));
            setPadding(dp(10), dp(5), dp(6), dp(5));
            // The drawable is kept in a field so getView can change its stroke on each bind
            // without replacing the background.
            background = MobileUi151.surface(getContext(), 0xFF191B21, 12);
            setBackground(background);
            number = MobileUi151.text(getContext(), "", 12, 0xFFA5A5AE);
            addView(number, new LayoutParams(dp(28), LayoutParams.WRAP_CONTENT));
            name = MobileUi151.text(getContext(), "", 14, 0xFFF5F1E8);
            name.setMaxLines(2);
            name.setEllipsize(android.text.TextUtils.TruncateAt.END);
            name.setPadding(0, dp(4), dp(6), dp(4));
            addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            up = arrow("\u2191");
            down = arrow("\u2193");
            addView(up, new LayoutParams(dp(48), dp(48)));
            addView(down, new LayoutParams(dp(48), dp(48)));
        }
        private TextView arrow(String text) {
            TextView view = MobileUi151.text(getContext(), text, 25, 0xFFF21B16);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            view.setFocusable(true);
            return view;
        }
    }

    private final Spinner scope;
    private final Spinner group;
    private final TextView status;
    private final TextView empty;
    private final ListView list;
    /**
     * Single adapter instance; release() detaches it from the list.
     */
    private final Rows adapter = new Rows();
    private final SharedPreferences preferences;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * At most one worker thread runs the drain loop started by schedule().
     */
    private final ThreadPoolExecutor io;
    /**
     * Guards pendingPrepare and pendingSave, which the main thread writes and the worker takes.
     */
    private final Object taskLock = new Object();
    /**
     * Only the newest prepare is kept, so several quick selections before the worker runs lead to
     * one load.
     */
    private Runnable pendingPrepare;
    private Runnable pendingSave;
    /**
     * True from submitting a drain loop until that loop finds nothing to run, so schedule() never
     * starts a second loop.
     */
    private boolean draining;
    private boolean listening;
    /**
     * Volatile because the worker checks it between steps.
     */
    private volatile boolean released;
    /**
     * Set while prepare() sets the group spinner in code, so the listeners ignore the selection
     * callbacks this causes.
     */
    private boolean changing;
    private boolean loading;
    private boolean saving;
    /**
     * Raised by every prepare and by release; each task compares the token it captured with this
     * value and stops on a mismatch.
     */
    private volatile int generation;
    /**
     * Starts at 0, the spinner's default pick, so the first selection callback for position 0 is
     * ignored as a repeat.
     */
    private int scopeIndex;
    private Object runtime;
    private String selectedGroup = "";
    private String key = "";
    private String highlight = "";
    private List<String> groupNames = java.util.Collections.emptyList();
    private ArrayList<Row> rows = new ArrayList<>();

    public MobileReorder152(Context context) {
        super(context);
        // Core size 0, maximum 1, 15 second keep-alive and a queue of one: a single daemon thread
        // is created on demand and ends after idling. A submission with nowhere to go throws, and
        // schedule() catches it.
        io = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1),
                task -> {
                    Thread worker = new Thread(task, "AnyTV-ordering");
                    worker.setDaemon(true);
                    return worker;
                }, new ThreadPoolExecutor.AbortPolicy());
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF0C0D11);
        int gutter = dp(16);
        setPadding(gutter, dp(4), gutter, 0);
        preferences = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);

        TextView title = MobileUi151.text(context, "Reorder", 24, 0xFFF5F1E8);
        title.setTypeface(null, Typeface.BOLD);
        addView(title, new LayoutParams(-1, -2));
        TextView intro = MobileUi151.text(context, "Choose a list, then move rows with the arrows.", 14,
                0xFFA5A5AE);
        intro.setPadding(0, dp(6), 0, dp(12));
        addView(intro, new LayoutParams(-1, -2));
        scope = new Spinner(context);
        scope.setContentDescription("List to reorder");
        scope.setAdapter(options(Arrays.asList(SCOPES)));
        addView(scope, new LayoutParams(-1, dp(48)));
        group = new Spinner(context);
        group.setContentDescription("Channel category");
        // Hidden until a prepare for channel mode makes it visible.
        group.setVisibility(GONE);
        LayoutParams groupParams = new LayoutParams(-1, dp(48));
        groupParams.topMargin = dp(8);
        addView(group, groupParams);
        status = MobileUi151.text(context, "Your order is saved automatically.", 12, 0xFFA5A5AE);
        status.setPadding(0, dp(10), 0, dp(10));
        addView(status, new LayoutParams(-1, -2));

        // The FrameLayout stacks the empty-state text over the list; prepare() toggles its
        // visibility.
        android.widget.FrameLayout content = new android.widget.FrameLayout(context);
        addView(content, new LayoutParams(-1, 0, 1));
        list = new ListView(context);
        list.setAdapter(adapter);
        list.setDivider(new ColorDrawable(0xFF0C0D11));
        list.setDividerHeight(dp(7));
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setVerticalScrollBarEnabled(false);
        list.setOverScrollMode(OVER_SCROLL_NEVER);
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list.setPadding(0, 0, 0, dp(16));
        list.setClipToPadding(false);
        content.addView(list, new android.widget.FrameLayout.LayoutParams(-1, -1));
        empty = MobileUi151.text(context, "Loading available lists…", 15, 0xFFA5A5AE);
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(dp(20), dp(28), dp(20), dp(28));
        content.addView(empty, new android.widget.FrameLayout.LayoutParams(-1, -1));

        scope.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores callbacks caused by code, callbacks after release, and picking the index
                // that is already active.
                if (changing || released || position == scopeIndex) return;
                scopeIndex = position;
                // Clearing the group makes the next prepare start on the first category of the new
                // scope.
                selectedGroup = "";
                highlight = "";
                prepare();
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // groupNames can be replaced by prepare(), so the position is checked against the
                // current list before use.
                if (changing || released || position < 0 || position >= groupNames.size()) return;
                String next = groupNames.get(position);
                if (next.equals(selectedGroup)) return;
                selectedGroup = next;
                highlight = "";
                prepare();
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private int dp(float value) { return MobileUi151.dp(getContext(), value); }

    /**
     * Builds a spinner adapter with light text on the dark theme; both spinners use it, and
     * prepare() makes a new one whenever the category names change.
     */
    private ArrayAdapter<String> options(List<String> values) {
        ArrayAdapter<String> result = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, values) {
            @Override public View getView(int position, View convert, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convert, parent);
                item.setTextColor(0xFFF5F1E8);
                item.setTextSize(15);
                item.setSingleLine(true);
                item.setEllipsize(android.text.TextUtils.TruncateAt.END);
                return item;
            }
            @Override public View getDropDownView(int position, View convert, ViewGroup parent) {
                TextView item = (TextView) super.getDropDownView(position, convert, parent);
                item.setTextColor(0xFFF5F1E8);
                item.setBackgroundColor(0xFF191B21);
                item.setTextSize(15);
                item.setMinHeight(dp(48));
                item.setMaxLines(2);
                return item;
            }
        };
        result.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return result;
    }

    /**
     * Reloads only when the object under "catalogIndex" in state is a different instance; the same instance
     * again causes no work.
     */
    public void bind(Object state, Object nearby) {
        if (released) return;
        Object nextRuntime = tv.fenmelio.android.patch.MobileCatalog151.get(state, "catalogIndex");
        if (runtime != nextRuntime) {
            runtime = nextRuntime;
            prepare();
        }
    }

    /**
     * Copies scope, runtime and group on the main thread so the worker never reads fields that the
     * main thread may change.
     */
    private void prepare() {
        if (released) return;
        final int token = ++generation;
        final int kind = scopeIndex;
        final Object loaded = runtime;
        final String wanted = selectedGroup;
        // Setting loading before the refresh greys out all arrows until the result is posted.
        loading = true;
        status.setText("Preparing list…");
        adapter.notifyDataSetChanged();
        // Replaces any prepare that has not started yet; a save already pending still runs first.
        synchronized (taskLock) { pendingPrepare = () -> {
            if (released || generation != token) return;
            String type = kind == 1 ? "movie" : kind == 2 ? "series" : "live";
            Object live = tv.fenmelio.android.patch.MobileCatalog151.get(loaded, "liveChannelsByGroup");
            Object vod = "live".equals(type) ? null : tv.fenmelio.android.patch.MobileCatalog151.get(loaded,
                    "movie".equals(type) ? "movies" : "series");
            // Live categories are the keys of the map under "liveChannelsByGroup". Movie and series
            // categories come from "groups" under "movies" or "series".
            List<?> rawCategories = "live".equals(type) ? live instanceof Map
                    ? new ArrayList<>(((Map<?, ?>) live).keySet()) : java.util.Collections.emptyList()
                    : tv.fenmelio.android.patch.MobileCatalog151.list(tv.fenmelio.android.patch.MobileCatalog151
                    .get(vod, "groups"));
            List<String> categories = new ArrayList<>();
            for (Object value : tv.fenmelio.android.patch.MobileCatalog151
                    .orderCategories(preferences, type, rawCategories)) {
                // Null and empty category values are skipped so they never become spinner entries
                // or rows.
                if (value == null || String.valueOf(value).isEmpty()) continue;
                categories.add(String.valueOf(value));
            }
            // Keeps the requested group if it still exists, else falls back to the first category,
            // else "". For example, if "Sports" was picked and is now gone, the first category is
            // used.
            String selected = categories.contains(wanted) ? wanted : categories.isEmpty() ? "" : categories.get(0);
            boolean channels = kind == 3;
            String orderKey = channels ? Order.channelKey(selected) : Order.categoryKey(type);
            ArrayList<Row> next = new ArrayList<>();
            if (channels) {
                Object groupChannels = live instanceof Map ? ((Map<?, ?>) live).get(selected) : null;
                for (Object channel : tv.fenmelio.android.patch.MobileCatalog151
                        .orderItems(preferences, selected, tv.fenmelio.android.patch.MobileCatalog151
                                .list(groupChannels))) {
                    // Checked inside the loop so a long channel list stops early once a newer
                    // prepare or release has raised generation.
                    if (released || generation != token) return;
                    String id = tv.fenmelio.android.patch.MobileCatalog151.value(channel, "getId");
                    // Channels whose "getId" value is empty are dropped, since rows without an id
                    // could not be saved.
                    if (!id.isEmpty()) next.add(new Row(id, tv.fenmelio.android.patch.MobileCatalog151
                            .value(channel, "getName")));
                }
            } else {
                for (String category : categories) next.add(new Row(category, category));
            }
            if (released || generation != token) return;
            main.post(() -> {
                // Checked again on the main thread because a newer prepare may have started while
                // this post was waiting.
                if (released || generation != token) return;
                changing = true;
                boolean sameGroups = group.getVisibility() == VISIBLE && groupNames.equals(categories);
                groupNames = categories;
                selectedGroup = selected;
                group.setVisibility(channels ? VISIBLE : GONE);
                // The group adapter is rebuilt only when the names changed, which keeps the
                // spinner's state when the same categories load again.
                if (channels && (!sameGroups || group.getAdapter() == null)) {
                    group.setAdapter(options(categories));
                }
                // indexOf returns -1 when the selection is "", so max picks position 0.
                if (channels) group.setSelection(Math.max(0, categories.indexOf(selected)));
                changing = false;
                key = orderKey;
                rows = next;
                loading = false;
                adapter.notifyDataSetChanged();
                // The message depends on whether any library object was loaded, and on the mode.
                empty.setText(loaded == null ? "Your library is not available yet. Use Reload first."
                        : channels ? "No channels in this category." : "No categories are available yet.");
                empty.setVisibility(rows.isEmpty() ? VISIBLE : GONE);
                status.setText(rows.isEmpty() ? "Your order is saved automatically."
                        : rows.size() + (channels ? " channels" : " categories") + " · Changes save automatically");
            });
        };
        schedule(); }
    }

    /**
     * Called from the main thread after a pending task is set. The loop runs a save before a
     * prepare and keeps going until both slots are empty, then clears draining while holding the
     * lock.
     */
    private void schedule() {
        if (draining || io.isShutdown()) return;
        draining = true;
        try {
            io.execute(() -> {
                while (true) {
                    Runnable task;
                    synchronized (taskLock) {
                        task = pendingSave;
                        if (task != null) pendingSave = null;
                        else {
                            task = pendingPrepare;
                            pendingPrepare = null;
                        }
                        if (task == null) {
                            draining = false;
                            return;
                        }
                    }
                    // A runtime failure in a task does not end the loop. It clears both busy flags
                    // on the main thread so the arrows work again, and shows a retry message.
                    try { task.run(); } catch (RuntimeException ignored) {
                        main.post(() -> {
                            if (!released) {
                                loading = false;
                                saving = false;
                                adapter.notifyDataSetChanged();
                                status.setText("Unable to prepare this list. Choose another list to retry.");
                            }
                        });
                    }
                }
            });
        } catch (RuntimeException rejected) {
            // Submission fails after shutdown or when the executor is full; clearing draining lets
            // a later schedule() try again.
            draining = false;
        }
    }

    private void move(Row row, int delta) {
        // Moves are refused while a load or save is running, or before any list key exists.
        if (released || loading || saving || key.isEmpty()) return;
        int source = rows.indexOf(row);
        // For example, the down arrow on row 2 of 5 gives source 2, target 3 and a swap; the up
        // arrow on row 0 gives target 0 and nothing happens.
        int target = Order.destination(source, delta, rows.size());
        if (source < 0 || target == source) return;
        java.util.Collections.swap(rows, source, target);
        highlight = row.id;
        saving = true;
        status.setText("Saving order…");
        adapter.notifyDataSetChanged();
        // The save's result is shown only if no prepare has started since the click.
        final int token = generation;
        final String targetKey = key;
        final boolean categories = scopeIndex != 3;
        // The ids are copied now, so the save writes the order as it was at the click even if rows
        // is replaced later.
        final ArrayList<String> ids = new ArrayList<>(rows.size());
        for (Row value : rows) ids.add(value.id);
        // Focus is put back on the moved row at once and again after the save, because the refresh
        // rebuilds the cells.
        focus(target, delta, token);
        synchronized (taskLock) { pendingSave = () -> {
            boolean ok = false;
            try {
                SharedPreferences.Editor editor = preferences.edit();
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // committed only means no exception was thrown here.
                editor.putString(targetKey, Order.encode(ids, categories));
                editor.apply();
                ok = true;
            } catch (RuntimeException ignored) {}
            final boolean committed = ok;
            main.post(() -> {
                if (released) return;
                // saving is cleared even when the generation changed, so the arrows never stay
                // disabled.
                saving = false;
                adapter.notifyDataSetChanged();
                if (generation == token) {
                    status.setText(committed ? "Order saved" : "Unable to save this order. Try again.");
                    focus(target, delta, token);
                }
            });
        };
        schedule(); }
    }

    /**
     * Two nested posts: the first waits for layout and scrolls the target into view if it is off
     * screen, and the second waits for that scroll's layout before looking up the child view.
     */
    private void focus(final int position, final int delta, final int token) {
        list.post(() -> {
            if (released || generation != token || position < 0 || position >= rows.size()) return;
            int first = list.getFirstVisiblePosition();
            int last = list.getLastVisiblePosition();
            if (position < first || position > last) list.setSelection(position);
            list.post(() -> {
                if (released || generation != token) return;
                // getChildAt counts from the first visible row, so the absolute position is
                // shifted by that offset.
                View child = list.getChildAt(position - list.getFirstVisiblePosition());
                if (!(child instanceof Cell)) return;
                Cell cell = (Cell) child;
                View button = delta < 0 ? cell.up : cell.down;
                // Falls back to the other arrow when the moved row ends up first or last, and to
                // the cell itself when both arrows are disabled.
                if (!button.isEnabled()) button = delta < 0 ? cell.down : cell.up;
                if (button.isEnabled()) button.requestFocus();
                else cell.requestFocus();
            });
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences changed, String changedKey) {
        // Changes are ignored while a save is pending; otherwise the list reloads for its own key,
        // for the live category order, or for a null key, which newer Android releases send when
        // preferences are cleared.
        if (released || saving) return;
        if (changedKey == null || changedKey.equals(key)
                || changedKey.equals("category_order_live")) prepare();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listening flag prevents registering twice; attaching again after a detach registers
        // again and reloads.
        if (!released && !listening) {
            preferences.registerOnSharedPreferenceChangeListener(this);
            listening = true;
            prepare();
        }
    }

    @Override protected void onDetachedFromWindow() {
        // Detaching does not release, so the view can be attached again later.
        if (listening) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            listening = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * One-way shutdown. Raising generation makes every task still running or posted skip its work,
     * and the cleared fields drop the loaded data.
     */
    public void release() {
        if (released) return;
        released = true;
        generation++;
        if (listening) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            listening = false;
        }
        // Drops a prepare that has not started; shutdown() then refuses new submissions.
        synchronized (taskLock) { pendingPrepare = null; }
        io.shutdown();
        // Removes every pending main-thread post from this handler, including results not yet
        // delivered.
        main.removeCallbacksAndMessages(null);
        list.setAdapter(null);
        rows.clear();
        runtime = null;
        groupNames = java.util.Collections.emptyList();
    }
}
