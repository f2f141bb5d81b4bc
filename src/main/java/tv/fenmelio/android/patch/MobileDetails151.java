/*
 * Builds a scrollable detail screen for one title: a ListView whose single header holds the
 * backdrop, poster, titles, synopsis, cast and season tabs, and whose rows are the episodes of the
 * selected season. bind stores the latest item, metadata and series objects plus the play and
 * close callbacks. It re-derives text and regroups episodes only when one of those three objects
 * changes by identity, while updateStatus runs on every bind to sync the status line and the Play
 * button. Episodes are grouped into a TreeMap by season, and the selected season's list becomes
 * visible, which the Episodes adapter, row clicks and Play all read. release cancels image loads
 * and drops every reference, after which bind, clicks and playback do nothing.
 */
package tv.fenmelio.android.patch;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class MobileDetails151 extends LinearLayout {
    private final Episodes adapter = new Episodes();
    private final ListView list;
    private final LinearLayout body;
    private final ImageView hero;
    private final ImageView poster;
    private final TextView name;
    private final TextView meta;
    private final TextView genre;
    private final TextView status;
    private final TextView play;
    private final TextView overview;
    private final TextView cast;
    private final TextView episodesTitle;
    private final LinearLayout seasons;
    /**
     * Set once by release; bind, row clicks, Play and Back all check it, so nothing is invoked
     * after teardown.
     */
    private boolean released;
    private Object item, metadata, series, playSelected, playEpisode, close;
    /**
     * The instances last rendered, compared with != in bind, so a new object with equal contents
     * still triggers a rebuild; cleared on release.
     */
    private Object lastItem, lastMetadata, lastSeries;
    private boolean loading, seriesLoading;
    /**
     * Value of key "getId" of the current item; when it changes, the season choice and scroll position
     * are reset.
     */
    private String itemId = "";
    /**
     * The selected season number, where -1 means none; rebuildEpisodes replaces any value that is
     * not a key of bySeason with the lowest season.
     */
    private int season = -1;
    /**
     * The TreeMap keeps season numbers ascending, so tabs are laid out in order and firstKey is
     * the lowest season.
     */
    private final TreeMap<Integer, List<Object>> bySeason = new TreeMap<Integer, List<Object>>();
    /**
     * Either the selected season's list taken straight from bySeason or an empty list; its indices
     * are the adapter positions after the header.
     */
    private List<Object> visible = Collections.emptyList();

    public MobileDetails151(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF0C0F14);
        // Pads the whole view by the system bars and display cutout so the header and list stay
        // clear of them. API 30+ reads both through the combined Insets type; older versions use
        // system window insets, widened to the cutout's safe insets on API 28+.
        setOnApplyWindowInsetsListener((view, raw) -> {
            int left, top, right, bottom;
            if (Build.VERSION.SDK_INT >= 30) {
                Insets i = raw.getInsets(WindowInsets.Type.systemBars()
                        | WindowInsets.Type.displayCutout());
                left = i.left; top = i.top; right = i.right; bottom = i.bottom;
            } else {
                left = raw.getSystemWindowInsetLeft();
                top = raw.getSystemWindowInsetTop();
                right = raw.getSystemWindowInsetRight();
                bottom = raw.getSystemWindowInsetBottom();
                if (Build.VERSION.SDK_INT >= 28 && raw.getDisplayCutout() != null) {
                    DisplayCutout cutout = raw.getDisplayCutout();
                    left = Math.max(left, cutout.getSafeInsetLeft());
                    top = Math.max(top, cutout.getSafeInsetTop());
                    right = Math.max(right, cutout.getSafeInsetRight());
                    bottom = Math.max(bottom, cutout.getSafeInsetBottom());
                }
            }
            // Only calls setPadding when a side differs, so repeated inset dispatches with the
            // same values do not trigger a new layout.
            if (getPaddingLeft() != left || getPaddingTop() != top
                    || getPaddingRight() != right || getPaddingBottom() != bottom) {
                setPadding(left, top, right, bottom);
            }
            return raw;
        });

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(10), dp(4), dp(16), dp(4));
        TextView back = text("‹  Back", 15, 0xFFF5F5F6, true);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(dp(6), 0, dp(12), 0);
        back.setClickable(true);
        back.setFocusable(true);
        // Back goes through invokeClose, which does nothing after release.
        back.setOnClickListener(v -> invokeClose());
        header.addView(back, new LayoutParams(0, dp(48), 1));
        addView(header);

        list = new ListView(context);
        list.setDivider(null);
        list.setVerticalScrollBarEnabled(false);
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        list.setSelector(new ColorDrawable(0x22FF2727));
        list.setClipToPadding(false);
        list.setPadding(0, 0, 0, dp(24));
        // Height 0 with weight 1 makes the list take all the space below the fixed header row.
        addView(list, new LayoutParams(-1, 0, 1));

        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setBackgroundColor(0xFF0C0F14);
        FrameLayout heroFrame = new FrameLayout(context);
        hero = new ImageView(context);
        hero.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hero.setBackgroundColor(0xFF171D26);
        heroFrame.addView(hero, new FrameLayout.LayoutParams(-1, -1));
        View shade = new View(context);
        // A top-to-bottom gradient over the hero ends in the screen's background color, so the
        // image fades into the heading below it.
        shade.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x080C0F14, 0x200C0F14, 0xFF0C0F14}));
        heroFrame.addView(shade, new FrameLayout.LayoutParams(-1, -1));
        body.addView(heroFrame, new LayoutParams(-1, dp(160)));

        LinearLayout heading = new LinearLayout(context);
        heading.setPadding(dp(16), dp(4), dp(16), dp(12));
        heading.setGravity(Gravity.BOTTOM);
        poster = new ImageView(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        poster.setBackground(MobileCatalog151.shape(0xFF171D26, 10, 0xFF303946, 1, context));
        poster.setClipToOutline(true);
        heading.addView(poster, new LayoutParams(dp(82), dp(119)));

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titles.setPadding(dp(15), 0, 0, dp(2));
        name = text("", 21, 0xFFF5F5F6, true);
        name.setMaxLines(3);
        name.setEllipsize(TextUtils.TruncateAt.END);
        titles.addView(name, new LayoutParams(-1, -2));
        meta = text("", 12, 0xFFE6BD74, false);
        meta.setPadding(0, dp(9), 0, 0);
        titles.addView(meta, new LayoutParams(-1, -2));
        genre = text("", 12, 0xFF9CA5B3, false);
        genre.setPadding(0, dp(8), 0, 0);
        genre.setMaxLines(3);
        titles.addView(genre, new LayoutParams(-1, -2));
        heading.addView(titles, new LayoutParams(0, -2, 1));
        body.addView(heading);

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(VERTICAL);
        actions.setPadding(dp(16), 0, dp(16), 0);
        body.addView(actions);
        status = text("", 12, 0xFF9CA5B3, false);
        status.setPadding(0, dp(2), 0, dp(10));
        actions.addView(status, new LayoutParams(-1, -2));
        play = text("Play", 16, 0xFFF5F5F6, true);
        play.setGravity(Gravity.CENTER);
        play.setBackground(MobileCatalog151.shape(0xFFFF2727, 12, 0, 0, context));
        play.setClickable(true);
        play.setFocusable(true);
        // playPrimary re-checks released and the enabled state, so a click while Play is disabled
        // does nothing.
        play.setOnClickListener(v -> playPrimary());
        actions.addView(play, new LayoutParams(-1, dp(52)));

        TextView synopsisTitle = text("Synopsis", 16, 0xFFF5F5F6, true);
        synopsisTitle.setPadding(0, dp(22), 0, dp(9));
        actions.addView(synopsisTitle, new LayoutParams(-1, -2));
        overview = text("", 14, 0xFFC3CAD4, false);
        overview.setLineSpacing(dp(3), 1);
        overview.setPadding(0, 0, 0, dp(10));
        actions.addView(overview, new LayoutParams(-1, -2));
        cast = text("", 12, 0xFF9CA5B3, false);
        cast.setLineSpacing(dp(2), 1);
        cast.setPadding(0, 0, 0, dp(10));
        actions.addView(cast, new LayoutParams(-1, -2));

        episodesTitle = text("Episodes", 18, 0xFFF5F5F6, true);
        episodesTitle.setPadding(0, dp(16), 0, dp(10));
        actions.addView(episodesTitle, new LayoutParams(-1, -2));
        // This scroll view is the parent of seasons; updateStatus hides it through
        // seasons.getParent() for titles that are not series.
        HorizontalScrollView tabs = new HorizontalScrollView(context);
        tabs.setHorizontalScrollBarEnabled(false);
        seasons = new LinearLayout(context);
        tabs.addView(seasons);
        actions.addView(tabs, new LayoutParams(-1, dp(56)));
        // The whole detail body is the list's header, so it scrolls together with the episode
        // rows. Taps on the header still reach the item listener, which filters them out by
        // position.
        list.addHeaderView(body, null, true);
        list.setAdapter(adapter);
        list.setOnItemClickListener((ignored, view, index, id) -> {
            // Positions count the header, so subtracting the header count gives an index into
            // visible. With one header, position 3 plays visible.get(2), and a header tap yields
            // -1, which is ignored.
            index -= list.getHeaderViewsCount();
            if (!released && index >= 0 && index < visible.size()) {
                MobileCatalog151.call(playEpisode, "invoke", visible.get(index));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests an inset pass once attached, so the padding listener also runs for insets that
        // were delivered before the view joined a window.
        requestApplyInsets();
    }

    /**
     * Called repeatedly with the full current state, not deltas; every argument overwrites the
     * stored value, including null callbacks.
     */
    public void bind(Object value, Object extra, boolean busy, Object values,
                     boolean episodeBusy, Object openSelected, Object openEpisode, Object goBack) {
        // Ignored after release, so a late call cannot repopulate a torn-down view.
        if (released) {
            return;
        }
        item = value;
        metadata = extra;
        series = values;
        loading = busy;
        seriesLoading = episodeBusy;
        playSelected = openSelected;
        playEpisode = openEpisode;
        close = goBack;
        // A different id means a different title: the season choice is forgotten and the list
        // jumps to the top. The same id keeps the user's season and scroll position.
        if (!MobileCatalog151.value(value, "getId").equals(itemId)) {
            itemId = MobileCatalog151.value(value, "getId");
            season = -1;
            list.setSelection(0);
        }
        // Text, images and episode groups are rebuilt only when one of the three objects is a
        // different instance, so repeated binds with the same objects skip image reloads and tab
        // rebuilds.
        if (lastItem != value || lastMetadata != extra || lastSeries != values) {
            lastItem = value;
            lastMetadata = extra;
            lastSeries = values;
            refreshText();
            rebuildEpisodes();
        }
        // Runs on every bind because the busy flags and callbacks can change while the data
        // objects stay the same.
        updateStatus();
    }

    /**
     * Each field takes the first non-blank candidate from series, metadata and item, in a priority
     * order fixed per field, so richer sources override the item's basic values once they arrive.
     */
    private void refreshText() {
        String title = first(MobileCatalog151.value(series, "getName"), MobileCatalog151.value(metadata, "getTitle"),
                MobileCatalog151.value(item, "getName"));
        name.setText(title);
        hero.setContentDescription(title + " backdrop");
        poster.setContentDescription(title + " poster");
        String poster = first(MobileCatalog151.value(metadata, "getPosterUrl"), MobileCatalog151.value(series, "getCover"),
                MobileCatalog151.value(item, "getLogo"));
        String art = first(MobileCatalog151.value(metadata, "getBackdropUrl"), MobileCatalog151.value(series, "getBackdrop"),
                MobileCatalog151.value(item, "getBackdrop"), poster);
        // The backdrop request also passes the poster URL; its width is the screen width capped at
        // 960 px and its height is 180 dp.
        MobileCatalog151.load(hero, art, poster, Math.min(getResources().getDisplayMetrics().widthPixels, 960), dp(180));
        MobileCatalog151.load(this.poster, poster, MobileCatalog151.value(item, "getLogo"), dp(94), dp(137));

        String year = first(MobileCatalog151.string(MobileCatalog151.call(series, "getYear")),
                MobileCatalog151.value(metadata, "getYear"), MobileCatalog151.string(MobileCatalog151.call(item, "getYear")));
        String average = first(MobileCatalog151.value(series, "getRating"), rating(MobileCatalog151.call(metadata, "getRating")),
                MobileCatalog151.value(item, "getRating"));
        // With year "2021" and average "7.5" this gives "2021  ·  ★ 7.5". The separator appears
        // only when both parts are present, and an empty result leaves the line blank.
        meta.setText(year + (year.isEmpty() || average.isEmpty() ? "" : "  ·  ")
                + (average.isEmpty() ? "" : "★ " + average));
        // Takes up to four genre names from metadata, falling back to the series or item text.
        String genres = first(join(MobileCatalog151.list(MobileCatalog151.call(metadata, "getGenres")), 4),
                MobileCatalog151.value(series, "getGenre"), MobileCatalog151.value(item, "getGenre"));
        genre.setText(genres);
        genre.setVisibility(genres.isEmpty() ? GONE : VISIBLE);

        String plot = first(MobileCatalog151.value(metadata, "getOverview"), MobileCatalog151.value(series, "getDescription"),
                MobileCatalog151.value(item, "getDescription"));
        // A title with no synopsis from any source shows a fixed placeholder instead of an empty
        // block.
        overview.setText(plot.isEmpty() ? "No description is available for this title." : plot);
        // Takes up to eight cast names from metadata, then from series, then the item's own text;
        // with none, the cast line is hidden.
        String people = first(join(MobileCatalog151.list(MobileCatalog151.call(metadata, "getCast")), 8),
                join(MobileCatalog151.list(MobileCatalog151.call(series, "getCast")), 8),
                MobileCatalog151.value(item, "getCast"));
        cast.setText(people.isEmpty() ? "" : "Cast: " + people);
        cast.setVisibility(people.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Regroups the series episodes by the value of member "getSeason"; a non-Number value, null included,
     * puts the episode in season 1. Episodes keep their source order within a season.
     */
    private void rebuildEpisodes() {
        bySeason.clear();
        for (Object episode : MobileCatalog151.list(MobileCatalog151.call(series, "getEpisodes"))) {
            Object raw = MobileCatalog151.call(episode, "getSeason");
            int number = raw instanceof Number ? ((Number) raw).intValue() : 1;
            List<Object> values = bySeason.get(number);
            if (values == null) {
                values = new ArrayList<Object>();
                bySeason.put(number, values);
            }
            values.add(episode);
        }
        // The user's chosen season survives a rebuild if the new data still has it. Otherwise the
        // lowest season is chosen, or -1 when there are no episodes.
        if (!bySeason.containsKey(season)) {
            season = bySeason.isEmpty() ? -1 : bySeason.firstKey();
        }
        showSeason();
    }

    /**
     * Recreates every tab on each call instead of updating the old ones, then points visible at
     * the selected season and notifies the adapter so the rows follow.
     */
    private void showSeason() {
        seasons.removeAllViews();
        for (final Integer number : bySeason.keySet()) {
            // Comparing an Integer with the int season unboxes it, so equality is by value even
            // for seasons above the Integer cache range.
            boolean active = number == season;
            TextView tab = text("Season " + number, 13, active ? 0xFFF5F5F6 : 0xFF9CA5B3, active);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(15), 0, dp(15), 0);
            tab.setBackground(MobileCatalog151.shape(active ? 0xFFB51B25 : 0xFF171D26, 10,
                    active ? 0xFFFF2727 : 0xFF2B3340, 1, getContext()));
            tab.setClickable(true);
            tab.setFocusable(true);
            // A tab click changes the season, redraws tabs and rows, then refreshes the status so
            // the Play label names the new season's first episode.
            tab.setOnClickListener(v -> {
                season = number;
                showSeason();
                updateStatus();
            });
            LayoutParams params = new LayoutParams(-2, dp(48));
            params.rightMargin = dp(8);
            seasons.addView(tab, params);
        }
        List<Object> selected = bySeason.get(season);
        // A season of -1 or one that is not in the map shows no rows.
        visible = selected == null ? Collections.<Object>emptyList() : selected;
        adapter.notifyDataSetChanged();
    }

    /**
     * Series mode comes either from the item's "getType" value being "series" or from any non-null
     * series object, so a series object alone switches the screen to episodes.
     */
    private boolean isSeries() {
        return "series".equals(MobileCatalog151.value(item, "getType")) || series != null;
    }

    private void updateStatus() {
        boolean series = isSeries();
        episodesTitle.setVisibility(series ? VISIBLE : GONE);
        ((View) seasons.getParent()).setVisibility(series ? VISIBLE : GONE);
        // Loading messages take priority over the empty-episodes notice, and episode loading wins
        // over detail loading when both flags are set.
        if (loading || seriesLoading) {
            MobileCatalog151.setText(status, seriesLoading ? "Loading episodes…" : "Loading details…");
            status.setVisibility(VISIBLE);
        } else if (series && bySeason.isEmpty()) {
            MobileCatalog151.setText(status, "No episodes are available for this title yet.");
            status.setVisibility(VISIBLE);
        } else {
            status.setVisibility(GONE);
        }
        // Play is enabled only with an item, at least one visible episode for a series, and the
        // matching callback present. A series with no episodes, or a movie whose playSelected is
        // null, stays disabled at 45% opacity.
        boolean ready = item != null && (!series || !visible.isEmpty())
                && (series ? playEpisode != null : playSelected != null);
        // Enabled state and alpha are only set when they change, which avoids redundant redraws on
        // every bind.
        if (play.isEnabled() != ready) {
            play.setEnabled(ready);
        }
        float alpha = ready ? 1 : 0.45f;
        if (play.getAlpha() != alpha) {
            play.setAlpha(alpha);
        }
        // Names the first episode of the selected season using its "getEpisode" value, which is the same
        // episode playPrimary starts.
        if (series && !visible.isEmpty()) {
            Object number = MobileCatalog151.call(visible.get(0), "getEpisode");
            MobileCatalog151.setText(play, "Play episode " + MobileCatalog151.string(number));
        } else {
            MobileCatalog151.setText(play, series ? "Episodes unavailable" : "Play movie");
        }
    }

    private void playPrimary() {
        if (!released && play.isEnabled()) {
            // Series mode always plays the first episode of the selected season; movies call
            // playSelected with no argument.
            if (isSeries()) {
                if (!visible.isEmpty()) {
                    MobileCatalog151.call(playEpisode, "invoke", visible.get(0));
                }
            } else {
                MobileCatalog151.call(playSelected, "invoke");
            }
        }
    }

    private void invokeClose() {
        if (!released) {
            MobileCatalog151.call(close, "invoke");
        }
    }

    /**
     * Calling it again does nothing. Pending image loads on the hero, the poster and the episode
     * rows currently on screen are cancelled, then all data and callbacks are dropped so this view
     * no longer holds them.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        MobileCatalog151.cancel(hero);
        MobileCatalog151.cancel(poster);
        // Only views currently laid out in the list are visited; the header body is among them but
        // is skipped because it is not an EpisodeRow.
        for (int index = 0; index < list.getChildCount(); index++) {
            View child = list.getChildAt(index);
            if (child instanceof EpisodeRow) {
                MobileCatalog151.cancel(((EpisodeRow) child).image);
            }
        }
        lastSeries = null;
        lastMetadata = null;
        lastItem = null;
        close = null;
        playEpisode = null;
        playSelected = null;
        series = null;
        metadata = null;
        item = null;
        bySeason.clear();
        visible = Collections.emptyList();
        adapter.notifyDataSetChanged();
    }

    private TextView text(String value, float sp, int color, boolean bold) {
        return MobileCatalog151.text(getContext(), value, sp, color, bold);
    }

    private int dp(float value) {
        return MobileCatalog151.dp(getContext(), value);
    }

    /**
     * Returns the first argument that is non-null and not blank, trimmed. With none it returns an
     * empty string, so callers test isEmpty rather than null.
     */
    private static String first(String... values) {
        for (String value : values) {
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return "";
    }

    /**
     * Positive numbers get one decimal in the US locale, so 8 becomes "8.0" and 7.46 becomes
     * "7.5"; zero, negatives and non-numbers become empty.
     */
    private static String rating(Object raw) {
        return raw instanceof Number ? (((Number) raw).doubleValue() <= 0
                ? "" : String.format(Locale.US, "%.1f", ((Number) raw).doubleValue())) : "";
    }

    /**
     * Joins non-blank entries with ", " up to limit entries. Strings are used directly and other
     * objects through their "getName" value; blank entries do not count, so limit 2 over "A", " ", "B",
     * "C" gives "A, B".
     */
    private static String join(List<?> values, int limit) {
        StringBuilder out = new StringBuilder();
        for (Object value : values) {
            String text = (value instanceof CharSequence ? value.toString()
                    : MobileCatalog151.value(value, "getName")).trim();
            if (text.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(", ");
            }
            out.append(text);
            if (--limit == 0) {
                break;
            }
        }
        return out.toString();
    }

    /**
     * Reads visible directly rather than keeping a copy, so showSeason must call
     * notifyDataSetChanged whenever it swaps that list.
     */
    private final class Episodes extends BaseAdapter {
        @Override
        public int getCount() {
            return visible.size();
        }

        @Override
        public Object getItem(int index) {
            return visible.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Uses the position as the id, so ids are only stable within one season's list.
            return index;
        }

        @Override
        public View getView(int index, View old, ViewGroup parent) {
            // Reuses a recycled EpisodeRow when the list offers one; any other view type is
            // replaced with a new row.
            EpisodeRow row = old instanceof EpisodeRow ? (EpisodeRow) old
                    : new EpisodeRow(getContext());
            Object value = getItem(index);
            String number = MobileCatalog151.string(MobileCatalog151.call(value, "getEpisode"));
            String title = MobileCatalog151.value(value, "getName");
            // A blank episode title falls back to "Episode N", using the episode's "getEpisode" value as N.
            row.title.setText(title.isEmpty() ? "Episode " + number : title);
            row.sub.setText("Episode " + number);
            row.setContentDescription("Play episode " + number + " " + title);
            // The thumbnail is requested each time a row is bound, so a recycled row switches to
            // the new episode's image.
            MobileCatalog151.load(row.image, MobileCatalog151.value(value, "getImage"), dp(110), dp(70));
            return row;
        }
    }

    /**
     * Row layout of thumbnail, title, subtitle and play glyph; image is kept as a field so release
     * can cancel its load.
     */
    private static final class EpisodeRow extends LinearLayout {
        final ImageView image;
        final TextView title;
        final TextView sub;

        EpisodeRow(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(MobileCatalog151.dp(context, 18), MobileCatalog151.dp(context, 8),
                    MobileCatalog151.dp(context, 18), MobileCatalog151.dp(context, 8));
            setMinimumHeight(MobileCatalog151.dp(context, 86));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackground(MobileCatalog151.shape(0xFF171D26, 8, 0xFF28313C, 1, context));
            image.setClipToOutline(true);
            addView(image, new LayoutParams(MobileCatalog151.dp(context, 100),
                    MobileCatalog151.dp(context, 64)));
            LinearLayout labels = new LinearLayout(context);
            labels.setOrientation(VERTICAL);
            labels.setPadding(MobileCatalog151.dp(context, 12), 0, MobileCatalog151.dp(context, 8), 0);
            title = MobileCatalog151.text(context, "", 13, 0xFFF5F5F6, true);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            labels.addView(title, new LayoutParams(-1, -2));
            sub = MobileCatalog151.text(context, "", 11, 0xFF9CA5B3, false);
            sub.setPadding(0, MobileCatalog151.dp(context, 5), 0, 0);
            labels.addView(sub);
            addView(labels, new LayoutParams(0, -2, 1));
            // The glyph is not clickable itself; a tap anywhere on the row goes to the list's item
            // listener.
            TextView play = MobileCatalog151.text(context, "▶", 18, 0xFFFF2727, false);
            play.setGravity(Gravity.CENTER);
            addView(play, new LayoutParams(MobileCatalog151.dp(context, 24), MobileCatalog151.dp(context, 48)));
        }
    }
}
