/*
 * Builds and restyles a dark card layout for an update AlertDialog. prepare installs a custom
 * header and a scrolling content column whose body, status line and progress bar carry fixed view
 * ids. render later finds those views by id, splits the message into description and status text,
 * and resizes the scroll area. style expects a showing dialog, since it reads the window and
 * buttons, and skips any that are null. Every size passes through dp, which scales by screen
 * density.
 */
package tv.fenmelio.android.patch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/** Custom card layout and styling for the update AlertDialog. */
public final class UpdateCard144 {
    /**
     * View ids set in prepare and looked up in render and fitDetails. DETAILS is also the up-focus
     * target for both buttons.
     */
    private static final int BODY = 1578385409;
    private static final int STATUS = 1578385410;
    private static final int PROGRESS = 1578385411;
    private static final int DETAILS = 1578385412;

    /**
     * Text and accent colors used more than once. Single-use colors are written inline.
     */
    private static final int WHITE = 0xfff7f9fc;
    private static final int MUTED = 0xffb9c5d6;
    private static final int BLUE = 0xff3787f5;

    private UpdateCard144() {}

    /**
     * Replaces the dialog's title and message with custom views. targetVersion appears in the
     * header pill prefixed with "v", and required only switches the title wording. The body and
     * status start empty, and the status and progress bar start hidden, so nothing shows until
     * render fills them.
     */
    public static void prepare(AlertDialog dialog, final String targetVersion, boolean required) {
        Context context = dialog.getContext();
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(context, 22), dp(context, 19), dp(context, 22), dp(context, 2));

        TextView badge = text(context, "\u2191", 24f, 0xff83b7ff, true);
        badge.setGravity(Gravity.CENTER);
        badge.setBackground(round(context, 0xff203653, 10, 0, 0));
        header.addView(badge, new LinearLayout.LayoutParams(dp(context, 37), dp(context, 37)));

        LinearLayout titleStack = new LinearLayout(context);
        titleStack.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the title stack all the space between the badge and the
        // version pill. A long title therefore wraps to two lines and then ellipsizes instead of
        // pushing the pill off the card.
        LinearLayout.LayoutParams stackParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        stackParams.leftMargin = dp(context, 12);
        stackParams.rightMargin = dp(context, 8);
        TextView label = text(context, "ANYTV UPDATE", 10f, 0xff8eacd4, true);
        label.setLetterSpacing(0.09f);
        titleStack.addView(label);
        TextView title = text(
                context, required ? "Update required" : "Update available", 20f, WHITE, true);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        titleStack.addView(title);
        header.addView(titleStack, stackParams);

        TextView version = text(context, "v" + targetVersion, 11.5f, 0xffa6caff, true);
        version.setGravity(Gravity.CENTER);
        version.setSingleLine(true);
        version.setPadding(dp(context, 9), dp(context, 5), dp(context, 9), dp(context, 5));
        version.setBackground(round(context, 0xff1d2d45, 9, 0xff2d4668, 1));
        header.addView(version, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCustomTitle(header);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(
                dp(context, 22), dp(context, 12), dp(context, 22), dp(context, 3));

        TextView body = text(context, "", 14f, MUTED, false);
        body.setId(BODY);
        body.setLineSpacing(dp(context, 2), 1f);
        content.addView(body, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView status = text(context, "", 13f, 0xff9eafc7, false);
        status.setId(STATUS);
        status.setLineSpacing(dp(context, 2), 1f);
        status.setVisibility(View.GONE);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusParams.topMargin = dp(context, 10);
        content.addView(status, statusParams);

        // Determinate horizontal bar on a 0..100 scale, which matches the clamp in
        // downloadPercent.
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(PROGRESS);
        progress.setMax(100);
        progress.setIndeterminate(false);
        progress.setProgressTintList(ColorStateList.valueOf(BLUE));
        progress.setProgressBackgroundTintList(ColorStateList.valueOf(0xff29394e));
        progress.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 3));
        progressParams.topMargin = dp(context, 9);
        content.addView(progress, progressParams);

        // The whole content column scrolls. fitDetails later sets its height so that long text
        // cannot grow the card past the screen. It is focusable so focus can move onto it from the
        // buttons.
        ScrollView scroll = new ScrollView(context);
        scroll.setId(DETAILS);
        scroll.setFillViewport(false);
        scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scroll.setFocusable(true);
        scroll.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Clearing the standard message leaves only the custom view.
        dialog.setMessage(null);
        dialog.setView(scroll, 0, 0, 0, 0);
    }

    /**
     * Expects a description, a blank line, then status detail. Example: "Version
     * …\nFixes\n\nDownloading 45%" gives body "Fixes", a visible status "Downloading 45%" and the
     * bar at 45.
     */
    public static void render(AlertDialog dialog, CharSequence text) {
        TextView body = (TextView) dialog.findViewById(BODY);
        TextView status = (TextView) dialog.findViewById(STATUS);
        ProgressBar progress = (ProgressBar) dialog.findViewById(PROGRESS);
        // Without prepare's views the ids are not found, and the raw text becomes the plain
        // message instead.
        if (body == null || status == null || progress == null) {
            dialog.setMessage(text);
            return;
        }

        // Null text is treated as empty, which leaves the body blank and the status hidden.
        String full = text == null ? "" : text.toString();
        // Only the first blank line splits; any later blank lines stay inside the detail.
        int separator = full.indexOf("\n\n");
        String description = separator < 0 ? full : full.substring(0, separator);
        String detail = separator < 0 ? "" : full.substring(separator + 2);
        if (description.startsWith("Version ")) {
            // A description that is only the version line, with no newline, is replaced by a fixed
            // generic sentence.
            int newline = description.indexOf('\n');
            // The header badge already shows the version, so the leading version line is dropped.
            description = newline < 0 ? "Keep AnyTV up to date." : description.substring(newline + 1);
        }

        body.setText(description);
        status.setText(detail);
        status.setVisibility(detail.isEmpty() ? View.GONE : View.VISIBLE);
        // Detail containing any of these case-sensitive phrases gets the alternate tint. All other
        // detail uses the normal status color.
        status.setTextColor(detail.contains("could not")
                || detail.contains("cancelled")
                || detail.contains("Unable")
                || detail.contains("compatible release") ? 0xffefb1b5 : 0xffaebed4);

        // Only detail beginning with "Downloading" shows the bar, and the percent is read from the
        // digits just before the first "%".
        boolean downloading = detail.startsWith("Downloading");
        progress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            int percent = downloadPercent(detail);
            progress.setProgress(percent);
            progress.setContentDescription("Download " + percent + " percent");
        }
        // Runs after every text change so the scroll area height tracks the new content.
        fitDetails(dialog, body);
    }

    public static void style(AlertDialog dialog) {
        Context context = dialog.getContext();
        Window window = dialog.getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(round(context, 0xff141b26, 18, 0xff334154, 1));
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        decor.setClipToOutline(true);
        decor.setElevation(0f);
        window.setWindowAnimations(0);
        // Dims the content behind the card to 0.58 and centres the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.58f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        int width = cardWidth(context);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Half the card width minus 56dp, but never under 88dp. Example at density 1 with a 520px
        // card: (520 − 56) / 2 = 232px per button.
        int buttonWidth = Math.max(dp(context, 88), (width - dp(context, 56)) / 2);
        button(positive, context, buttonWidth, true);
        button(negative, context, buttonWidth, false);
        if (positive != null && positive.getParent() instanceof ViewGroup) {
            ViewGroup actionRow = (ViewGroup) positive.getParent();
            actionRow.setPadding(
                    dp(context, 22), dp(context, 10), dp(context, 22), dp(context, 17));
            actionRow.setBackgroundColor(Color.TRANSPARENT);
        }
        // Focus starts on the positive button when it is enabled, otherwise on the negative one.
        if (positive != null && positive.isEnabled()) positive.requestFocus();
        else if (negative != null) negative.requestFocus();
    }

    /**
     * Clears platform minimum sizes and padding so the 40dp height and the given width hold. A
     * null button is ignored, and layout params are changed only when the button already has them.
     */
    private static void button(Button button, Context context, int maxWidth, boolean primary) {
        if (button == null) return;
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
        button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setIncludeFontPadding(false);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(dp(context, 10), 0, dp(context, 10), 0);
        button.setGravity(Gravity.CENTER);
        button.setFocusable(true);
        button.setNextFocusUpId(DETAILS);
        button.setTextColor(new ColorStateList(new int[][] {
                new int[] { -android.R.attr.state_enabled }, new int[] {} },
                new int[] { 0xff8090a7, primary ? 0xffffffff : 0xffd1d9e5 }));

        // StateListDrawable uses the first matching entry in insertion order. Disabled therefore
        // beats focused, focused beats pressed, and the empty state set is the fallback.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { -android.R.attr.state_enabled },
                round(context, primary ? 0xff202a38 : 0xff171f2c, 9, 0xff364052, 1));
        states.addState(new int[] { android.R.attr.state_focused },
                round(context, 0xff26384f, 9, 0xffffffff, 2));
        states.addState(new int[] { android.R.attr.state_pressed },
                round(context, 0xff2a3b50, 9, 0xffffffff, 1));
        states.addState(new int[] {},
                round(context, primary ? 0xff202d3d : 0xff1a2432, 9,
                        primary ? 0xff607791 : 0xff3b495e, 1));
        button.setBackground(states);

        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (params != null) {
            params.width = maxWidth;
            params.height = dp(context, 40);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                // Only the primary button gets a 6dp left margin; all other margins are cleared.
                margins.leftMargin = primary ? dp(context, 6) : 0;
                margins.rightMargin = 0;
                margins.topMargin = 0;
                margins.bottomMargin = 0;
            }
            button.setLayoutParams(params);
        }
    }

    /**
     * Screen width less 40dp, kept between 240dp and 520dp. Example at density 2 on a 1080px
     * screen: 1080 − 80 = 1000, which lies within 480..1040, so the result is 1000px.
     */
    private static int cardWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(dp(context, 520),
                Math.max(dp(context, 240), metrics.widthPixels - dp(context, 40)));
    }

    /**
     * Measures the content at card width with unlimited height. It then caps the scroll view at
     * screen height less 210dp on cards under 400dp, or less 180dp otherwise, and never below
     * 64dp. Example at density 1, 800px tall, 520px card: the cap is 620, so content of 300 gives
     * 300 and content of 900 gives 620.
     */
    private static void fitDetails(AlertDialog dialog, TextView body) {
        View raw = dialog.findViewById(DETAILS);
        // Does nothing unless prepare's structure is present: DETAILS must be a ScrollView and the
        // body must sit inside a LinearLayout.
        if (!(raw instanceof ScrollView) || !(body.getParent() instanceof LinearLayout)) return;
        Context context = dialog.getContext();
        LinearLayout content = (LinearLayout) body.getParent();
        content.measure(
                View.MeasureSpec.makeMeasureSpec(cardWidth(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        boolean narrow = cardWidth(context) < dp(context, 400);
        int margin = narrow ? 210 : 180;
        int max = Math.max(dp(context, 64),
                context.getResources().getDisplayMetrics().heightPixels - dp(context, margin));
        int wanted = Math.min(content.getMeasuredHeight(), max);
        ViewGroup.LayoutParams params = raw.getLayoutParams();
        // Params are reassigned only when the height changes, which avoids a relayout request on
        // every render.
        if (params != null && params.height != wanted) {
            params.height = wanted;
            raw.setLayoutParams(params);
        }
    }

    /**
     * Reads the run of digits directly before the first "%" and clamps it to 0..100. No "%", no
     * digits before it, or a number too large for int gives 0. Example: "Downloading 12.5%" gives
     * 5, because the scan stops at the dot.
     */
    private static int downloadPercent(String value) {
        int percent = value.indexOf('%');
        if (percent < 0) return 0;
        int start = percent;
        while (start > 0 && value.charAt(start - 1) >= '0' && value.charAt(start - 1) <= '9') {
            start--;
        }
        if (start == percent) return 0;
        try {
            int result = Integer.parseInt(value.substring(start, percent));
            return Math.max(0, Math.min(100, result));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Builds a start-aligned label sized in sp; medium selects the medium sans-serif face. Font
     * padding is removed so the height follows the text size.
     */
    private static TextView text(
            Context context,
            String value,
            float sp,
            int color,
            boolean medium) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setIncludeFontPadding(false);
        view.setTypeface(Typeface.create(medium ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
        view.setGravity(Gravity.START);
        return view;
    }

    /**
     * Rounded fill whose stroke is added only when strokeDp is positive. Callers pass 0 for both
     * stroke arguments to get a plain fill.
     */
    private static GradientDrawable round(
            Context context,
            int color,
            int radiusDp,
            int strokeColor,
            int strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, radiusDp));
        if (strokeDp > 0) {
            drawable.setStroke(dp(context, strokeDp), strokeColor);
        }
        return drawable;
    }

    /**
     * Converts dp to pixels by screen density, rounding to the nearest pixel; for example, 22dp at
     * density 1.5 is 33px.
     */
    private static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
