/*
 * Builds the activation screen in code: a logo, a masked device ID with show and copy buttons, a
 * numeric code field, an error line, and Activate and help buttons. The host pushes state in
 * through bind() and MobileAuth151 hands the trimmed code to the bound Function1.
 * AuthSubmit151 shares the in-flight state and is told of focus loss and return. Window insets,
 * and below API 30 a global layout listener, become padding so the form stays clear of system
 * bars, cutouts and the keyboard. After release() every handler returns early.
 */
package tv.fenmelio.android.patch;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import kotlin.jvm.functions.Function1;

public final class MobileAuth151 extends FrameLayout {
    /**
     * ARGB colour ints shared by the text, button and error helpers below.
     */
    private static final int WHITE = -658969;
    private static final int MUTED = -4868419;
    private static final int RED = -56037;

    private final ScrollView scroll;
    private final ImageView logoView;
    private final TextView idText;
    private final Button revealButton;
    private final Button copyButton;
    private final EditText codeInput;
    private final TextView errorText;
    private final Button activateButton;
    /**
     * Reused on every legacy layout pass so that callback allocates nothing.
     */
    private final Rect visibleDisplay = new Rect();
    private final int[] screenPosition = new int[2];
    private final AuthSubmit151 submit = new AuthSubmit151();

    private Bitmap logo;
    private Object callback;
    private String deviceID = "";
    private String serverError = "";
    private AlertDialog helpDialog;
    /**
     * released is set once and never cleared, so every later handler and bind() becomes a no-op;
     * legacyObserver tracks whether legacyLayout is registered.
     */
    private boolean busy, revealed, legacyObserver, released, focusReturnQueued;
    /**
     * Last system and cutout insets from the pre-30 insets listener; legacyLayout adds its own
     * keyboard estimate only to the bottom value.
     */
    private int legacyLeft, legacyTop, legacyRight, legacyBottom;

    /**
     * Posted from onWindowFocusChanged, so the check runs on the next loop after focus settles;
     * clearing focusReturnQueued first lets a later focus change queue it again.
     */
    private final Runnable focusReturned = new Runnable() {
        @Override public void run() {
            focusReturnQueued = false;
            if (!released && hasWindowFocus()) {
                submit.windowFocusReturned(busy);
                updateEnabled();
            }
        }
    };

    /** Posted by attempt: on the next loop, an attempt that no bind answered shows what the host last reported. */
    private final Runnable unanswered = new Runnable() {
        @Override public void run() {
            if (released || !submit.unanswered()) return;
            showError(serverError);
            updateEnabled();
        }
    };

    /** Before API 30, estimate the keyboard height from the visible display frame. */
    private final ViewTreeObserver.OnGlobalLayoutListener legacyLayout =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    // Skipped on API 30+, where the insets listener gets the keyboard height from
                    // the ime() type instead.
                    if (released || Build.VERSION.SDK_INT >= 30 || getHeight() <= 0) return;
                    getWindowVisibleDisplayFrame(visibleDisplay);
                    if (visibleDisplay.bottom <= 0 || visibleDisplay.width() <= 0) return;
                    getLocationOnScreen(screenPosition);
                    // The part of the view below the visible frame. At view top 0, height 2000 and
                    // visible bottom 1200 this is 800 pixels.
                    int bottomInset = Math.max(0,
                            screenPosition[1] + getHeight() - visibleDisplay.bottom);
                    // Only a gap over dp(100) counts as a keyboard, and legacyBottom is its floor.
                    // 800 beats dp(100) = 275 at density 2.75 and is used; a 120 pixel gap falls
                    // back to legacyBottom.
                    if (bottomInset > dp(100)) bottomInset = Math.max(legacyBottom, bottomInset);
                    else bottomInset = legacyBottom;
                    applyInsets(legacyLeft, legacyTop, legacyRight, bottomInset);
                }
            };

    public MobileAuth151(Context context) {
        super(context);
        // Insets are applied by hand as padding on this view in the listener below, not by the
        // framework.
        setFitsSystemWindows(false);
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-15395043, -16184819}));

        scroll = new ScrollView(context);
        scroll.setFillViewport(true);
        // fillViewport stretches root to at least the viewport height, so CENTER_VERTICAL centres
        // a short form. Without clipToPadding the content can scroll into the padding area.
        scroll.setClipToPadding(false);
        addView(scroll, new LayoutParams(-1, -1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(dp(24), dp(32), dp(24), dp(32));
        scroll.addView(root, new LayoutParams(-1, -2));

        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setContentDescription("AnyTV");
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(180), dp(72));
        p.gravity = Gravity.CENTER_HORIZONTAL;
        p.bottomMargin = dp(26);
        root.addView(logoView, p);
        // loadLogo leaves logo null on any failure, so the check below swaps in a text heading
        // instead of an empty image slot.
        loadLogo();
        if (logo == null) {
            logoView.setVisibility(GONE);
            TextView fallbackLogo = text("AnyTV", 34, WHITE, true);
            fallbackLogo.setGravity(Gravity.CENTER);
            add(root, fallbackLogo, 0, 20);
        }

        TextView title = text("Sign in to AnyTV", 27, WHITE, true);
        title.setGravity(Gravity.CENTER);
        add(root, title, 0, 10);
        TextView subtitle = text("Enter your activation code.", 17, MUTED, false);
        subtitle.setGravity(Gravity.CENTER);
        add(root, subtitle, 0, 28);

        LinearLayout deviceCard = new LinearLayout(context);
        deviceCard.setOrientation(LinearLayout.VERTICAL);
        deviceCard.setPadding(dp(14), dp(10), dp(6), dp(10));
        deviceCard.setBackground(card());
        deviceCard.addView(text("Device ID", 14, WHITE, true), new LinearLayout.LayoutParams(-1, -2));
        LinearLayout deviceRow = new LinearLayout(context);
        deviceRow.setGravity(Gravity.CENTER_VERTICAL);
        // Placeholder until bind() supplies a non-empty device ID; showDevice rewrites it.
        idText = text("Not available", 16, MUTED, false);
        idText.setMaxLines(2);
        deviceRow.addView(idText, new LinearLayout.LayoutParams(0, -2, 1f));
        revealButton = button("Show", false);
        revealButton.setContentDescription("Show full Device ID");
        deviceRow.addView(revealButton, new LinearLayout.LayoutParams(dp(64), dp(48)));
        copyButton = button("Copy", false);
        copyButton.setContentDescription("Copy Device ID");
        deviceRow.addView(copyButton, new LinearLayout.LayoutParams(dp(64), dp(48)));
        deviceCard.addView(deviceRow, new LinearLayout.LayoutParams(-1, -2));
        add(root, deviceCard, 0, 22);

        codeInput = new EditText(context);
        codeInput.setSingleLine(true);
        codeInput.setTextColor(WHITE);
        codeInput.setHintTextColor(-5789005);
        codeInput.setTextSize(18);
        codeInput.setHint("Activation code");
        codeInput.setContentDescription("Activation code");
        // Digits only, capped at 64 characters, with the keyboard asked not to learn the entered
        // codes.
        codeInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        codeInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(64)});
        codeInput.setPadding(dp(16), dp(12), dp(16), dp(12));
        codeInput.setMinHeight(dp(56));
        codeInput.setBackground(inputBackground());
        add(root, codeInput, 0, 12);

        // A polite live region, so screen readers announce each new message set by showError.
        errorText = text("", 14, RED, false);
        errorText.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        errorText.setVisibility(GONE);
        add(root, errorText, 0, 14);

        activateButton = button("Activate", true);
        activateButton.setTextSize(20);
        activateButton.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        LinearLayout.LayoutParams activateParams = new LinearLayout.LayoutParams(-1, dp(56));
        activateParams.topMargin = dp(8);
        activateParams.bottomMargin = dp(18);
        root.addView(activateButton, activateParams);
        Button help = button("Activation help", false);
        help.setGravity(Gravity.CENTER);
        root.addView(help, new LinearLayout.LayoutParams(-1, dp(48)));

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { attempt(); }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Both IME Go and Done submit. For hardware Enter only the first ACTION_DOWN submits,
            // but the matching ACTION_UP and repeats still return true, so one key press never
            // submits twice.
            @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean actionGo = actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE;
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (!actionGo && !enter) return false;
                if (actionGo || event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) attempt();
                return true;
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            // Re-evaluates the Activate button on every edit, so an empty or all-space code keeps
            // it disabled.
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) { updateEnabled(); }
            @Override public void afterTextChanged(Editable editable) {}
        });
        revealButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (released || deviceID.isEmpty()) return;
                // Toggles between the full ID and the masked last four characters.
                revealed = !revealed;
                showDevice();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (released || deviceID.isEmpty()) return;
                Object system = getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (system instanceof ClipboardManager) {
                    ((ClipboardManager) system).setPrimaryClip(
                            ClipData.newPlainText("AnyTV Device ID", deviceID));
                    Toast.makeText(getContext(), "Device ID copied", Toast.LENGTH_SHORT).show();
                }
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The guard stops a second dialog from opening while one shows; the dismiss
                // listener clears helpDialog so the next tap can build a fresh one.
                if (released || helpDialog != null && helpDialog.isShowing()) return;
                helpDialog = new AlertDialog.Builder(getContext())
                        .setTitle("Activation help")
                        .setMessage("Ask your provider for an activation code. "
                                + "You can copy the Device ID above when contacting your provider.")
                        .setPositiveButton("OK", null).create();
                helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface dialog) { helpDialog = null; }
                });
                helpDialog.show();
            }
        });
        // Sets the first button state: with no callback bound yet, Activate starts disabled.
        updateEnabled();
        setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                if (released) return insets;
                int left, top, right, bottom;
                if (Build.VERSION.SDK_INT >= 30) {
                    Insets safe = insets.getInsets(
                            WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                    Insets keyboard = insets.getInsets(WindowInsets.Type.ime());
                    left = safe.left;
                    top = safe.top;
                    right = safe.right;
                    // On API 30+ the bottom padding is whichever is taller, the keyboard or the
                    // system bars and cutout, so the form clears both.
                    bottom = Math.max(safe.bottom, keyboard.bottom);
                } else {
                    left = insets.getSystemWindowInsetLeft();
                    top = insets.getSystemWindowInsetTop();
                    right = insets.getSystemWindowInsetRight();
                    bottom = insets.getSystemWindowInsetBottom();
                    if (Build.VERSION.SDK_INT >= 28 && insets.getDisplayCutout() != null) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        left = Math.max(left, cutout.getSafeInsetLeft());
                        top = Math.max(top, cutout.getSafeInsetTop());
                        right = Math.max(right, cutout.getSafeInsetRight());
                        bottom = Math.max(bottom, cutout.getSafeInsetBottom());
                    }
                    legacyLeft = left; legacyTop = top; legacyRight = right;
                    // A pre-30 bottom inset over dp(100) is taken to include the keyboard, so it
                    // is not kept as the base value; legacyLayout then measures the keyboard
                    // itself.
                    legacyBottom = bottom > dp(100) ? 0 : bottom;
                }
                // Runs on every insets dispatch; applyInsets drops repeats.
                applyInsets(left, top, right, bottom);
                return insets;
            }
        });
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (released) return;
        // Called on every attach, before the fresh insets request.
        MobileWindow152.browse(getContext());
        // Asks for a new insets dispatch so the padding reflects this window.
        requestApplyInsets();
        // The legacyObserver flag stops a second registration; detaching clears it, so a later
        // reattach registers once more.
        if (Build.VERSION.SDK_INT < 30 && !legacyObserver) {
            getViewTreeObserver().addOnGlobalLayoutListener(legacyLayout);
            legacyObserver = true;
        }
    }

    /**
     * Unregisters before the superclass detaches, while getViewTreeObserver() still returns this
     * window's observer.
     */
    @Override protected void onDetachedFromWindow() { removeLegacyObserver(); super.onDetachedFromWindow(); }

    /** When focus returns after an external window, re-check the submit state on the next loop. */
    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (released) return;
        // Losing focus is always reported to submit. Regaining it matters only when submit reports
        // an external window, and focusReturnQueued allows just one pending post.
        if (!hasWindowFocus) { submit.windowFocusLost(); return; }
        if (!submit.hasExternalWindow() || focusReturnQueued) return;
        focusReturnQueued = true;
        post(focusReturned);
    }

    private void removeLegacyObserver() {
        if (!legacyObserver) return;
        ViewTreeObserver observer = getViewTreeObserver();
        // Removing from a dead observer throws IllegalStateException, so a dead one is skipped;
        // the flag is cleared either way.
        if (observer.isAlive()) observer.removeOnGlobalLayoutListener(legacyLayout);
        legacyObserver = false;
    }

    /**
     * Skips equal values so an unchanged inset does not request another layout pass, which would
     * fire legacyLayout again.
     */
    private void applyInsets(int left, int top, int right, int bottom) {
        if (getPaddingLeft() == left && getPaddingTop() == top
                && getPaddingRight() == right && getPaddingBottom() == bottom) return;
        setPadding(left, top, right, bottom);
    }

    /**
     * Called on each host update. A null error or device becomes an empty string after trimming,
     * and submit sees the same busy and error values before the views are refreshed.
     */
    public void bind(boolean nextBusy, String nextError, String nextDevice, Object nextCallback) {
        if (released) return;
        busy = nextBusy;
        serverError = nextError == null ? "" : nextError.trim();
        callback = nextCallback;
        String trimmedDevice = nextDevice == null ? "" : nextDevice.trim();
        // A different ID resets revealed, so a new ID always starts masked; rebinding the same ID
        // keeps the current toggle.
        if (!trimmedDevice.equals(deviceID)) { deviceID = trimmedDevice; revealed = false; }
        submit.bind(busy, serverError);
        showDevice();
        showError(serverError);
        updateEnabled();
    }

    /**
     * Idempotent teardown. released is set first, so the text change below and any late callback
     * meet the released guards.
     */
    public void release() {
        if (released) return;
        released = true;
        removeLegacyObserver();
        // Drops a queued focusReturned so it cannot run after teardown.
        removeCallbacks(focusReturned);
        removeCallbacks(unanswered);
        focusReturnQueued = false;
        callback = null;
        deviceID = "";
        serverError = "";
        submit.release();
        if (helpDialog != null) {
            try { helpDialog.dismiss(); } catch (RuntimeException ignored) {}
            helpDialog = null;
        }
        // Triggers onTextChanged, which calls updateEnabled; with released already true,
        // everything ends up disabled.
        codeInput.setText("");
        codeInput.setOnEditorActionListener(null);
        showDevice();
        showError("");
        // The view lets go of the bitmap before it is recycled, since drawing a recycled bitmap
        // throws.
        logoView.setImageDrawable(null);
        if (logo != null) { logo.recycle(); logo = null; }
        updateEnabled();
    }

    /**
     * Entry point for the Activate button and the keyboard action. Nothing happens while busy,
     * while submit has a pending attempt, or without a Function1 callback.
     */
    private void attempt() {
        if (released || busy || submit.pending() || !(callback instanceof Function1)) return;
        String value = codeInput.getText().toString().trim();
        // An all-space code counts as empty, shows an inline prompt and moves focus back to the
        // field.
        if (value.isEmpty()) {
            showError("Enter your activation code.");
            codeInput.requestFocus();
            return;
        }
        // submit receives the current server error and can refuse the attempt, in which case no
        // message changes and the callback is not called.
        if (!submit.start(serverError)) return;
        showError("");
        updateEnabled();
        Object system = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (system instanceof InputMethodManager) {
            ((InputMethodManager) system).hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        }
        // The callback gets the trimmed code. A RuntimeException from it tells submit the attempt
        // failed and shows a generic message, and the final updateEnabled shows that state.
        try {
            ((Function1) callback).invoke(value);
        } catch (RuntimeException exception) {
            submit.failed();
            showError("Couldn't activate. Please try again.");
        }
        updateEnabled();
        post(unanswered);
    }

    private void updateEnabled() {
        // Busy from the host and a pending attempt in submit both count as working, locking the
        // field and relabelling the button.
        boolean working = busy || submit.pending();
        boolean enabled = !released && !working;
        codeInput.setEnabled(enabled);
        activateButton.setText(working ? "Activating…" : "Activate");
        // Activate also needs a usable callback and a non-blank code, and its alpha is halved when
        // disabled.
        activateButton.setEnabled(enabled && callback instanceof Function1
                && !codeInput.getText().toString().trim().isEmpty());
        activateButton.setAlpha(activateButton.isEnabled() ? 1f : .5f);
        // Show and Copy need a device ID; release() empties it, so they stay disabled after
        // teardown.
        revealButton.setEnabled(!released && !deviceID.isEmpty());
        copyButton.setEnabled(!released && !deviceID.isEmpty());
    }

    private void showError(String message) {
        errorText.setText(message);
        // An empty message hides the line entirely, so it takes no space in the layout.
        errorText.setVisibility(message.isEmpty() ? GONE : VISIBLE);
    }
    private void showDevice() {
        // Masked form keeps the last four characters: "abc12345" shows as "•••• 2345". An ID
        // shorter than four characters is shown whole after the dots, because the start index is
        // clamped at 0.
        String value = deviceID.isEmpty() ? "Not available"
                : revealed ? deviceID : "•••• " + deviceID.substring(
                        Math.max(0, deviceID.length() - 4));
        idText.setText(value);
        // The content description follows the same three cases, so a screen reader hears only the
        // last four characters while the ID is hidden.
        idText.setContentDescription(deviceID.isEmpty() ? "Device ID not available"
                : revealed ? "Device ID " + deviceID
                : "Device ID hidden, ending " + deviceID.substring(
                        Math.max(0, deviceID.length() - 4)));
        revealButton.setText(revealed ? "Hide" : "Show");
        revealButton.setContentDescription(revealed ? "Hide Device ID" : "Show full Device ID");
    }
    private void loadLogo() {
        try (InputStream stream = getContext().getAssets().open("theme-logo.png")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, one sixteenth of
            // the pixels.
            options.inSampleSize = 4;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            logo = BitmapFactory.decodeStream(stream, null, options);
            if (logo != null) {
                logoView.setImageBitmap(logo);
                // Recolour the logo by remixing its colour channels.
                float mix = .5107296f;
                logoView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        0, 0, 1, 0, 0,
                        mix, 1f, -mix, 0f, 0,
                        1.0944206f, 0, -.09442055f, 0, 0,
                        0, 0, 0, 1, 0
                })));
            }
        } catch (Exception ignored) { logo = null; }
    }
    private TextView text(String value, float size, int color, boolean bold) {
        TextView view = new TextView(getContext());
        view.setText(value); view.setTextSize(size); view.setTextColor(color);
        view.setTypeface(Typeface.create("sans-serif", bold ? Typeface.BOLD : Typeface.NORMAL));
        return view;
    }
    /**
     * Every button is at least 48 dp each way. Primary buttons get a vertical gradient and others
     * a flat fill, both under a ripple.
     */
    private Button button(String label, boolean primary) {
        Button button = new Button(getContext());
        button.setText(label); button.setTextColor(WHITE); button.setTextSize(15);
        button.setAllCaps(false); button.setMinHeight(dp(48));
        button.setMinimumWidth(dp(48));
        button.setPadding(dp(6), 0, dp(6), 0);
        GradientDrawable base = primary
                ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-54496, -1701628})
                : new GradientDrawable();
        if (!primary) base.setColor(-15461352);
        base.setCornerRadius(dp(primary ? 14 : 10));
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33FFFFFF), base, null));
        return button;
    }
    /**
     * Returns a new drawable on each call, so inputBackground can change its stroke without
     * affecting the device card.
     */
    private GradientDrawable card() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-14539478, -15263459});
        drawable.setCornerRadius(dp(16));
        drawable.setStroke(dp(1), -12565943);
        return drawable;
    }
    private GradientDrawable inputBackground() {
        GradientDrawable drawable = card();
        drawable.setStroke(dp(1), -1974309);
        return drawable;
    }
    private void add(LinearLayout root, View view, int topDp, int bottomDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(topDp); params.bottomMargin = dp(bottomDp);
        root.addView(view, params);
    }
    /**
     * Converts dp to whole pixels with rounding: dp(24) at density 2.75 is 66.
     */
    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
