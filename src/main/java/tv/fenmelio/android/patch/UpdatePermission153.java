/*
 * Checks whether the app holds install permission, whether user restrictions block installs, and
 * which profile is running. It turns those checks into guidance text and a settings dialog. create
 * adds two settings buttons, ordered by appInfoFirst, when installs are not restricted. Each click
 * asks the LaunchGate first, then dismisses the dialog and launches an intent, calling
 * launchFailed if launching throws. style is applied separately once the dialog's window and
 * buttons exist.
 */
package tv.fenmelio.android.patch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Checks whether this app may install packages and builds a dialog that leads
 * to the matching system settings.
 */
public final class UpdatePermission153 {
    /**
     * Asked before each settings launch; returning false keeps the dialog open and launches
     * nothing.
     */
    public interface LaunchGate { boolean beforeLaunch(); }

    private UpdatePermission153() {
    }

    /**
     * Before API 26 there is no per-app install permission to check, so this returns true. From 26
     * the PackageManager answer is used, and any runtime failure counts as not allowed.
     */
    public static boolean allowed(Context context) {
        if (Build.VERSION.SDK_INT < 26) return true;
        try {
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * True if any of the three install-related user restrictions is set. A missing UserManager or
     * a runtime failure reports unrestricted.
     */
    public static boolean restricted(Context context) {
        try {
            UserManager manager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            return manager != null && (
                    manager.hasUserRestriction("no_install_apps")
                            || manager.hasUserRestriction("no_install_unknown_sources")
                            || manager.hasUserRestriction("no_install_unknown_sources_globally"));
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Labels the profile for the guidance text. Before API 30, without a UserManager, or on
     * failure it falls back to the generic label.
     */
    public static String profile(Context context) {
        if (Build.VERSION.SDK_INT < 30) {
            return "This Android profile";
        }
        try {
            UserManager manager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (manager == null) {
                return "This Android profile";
            }
            return manager.isManagedProfile()
                    ? "Work profile"
                    : "Personal profile";
        } catch (RuntimeException ignored) {
            return "This Android profile";
        }
    }

    /**
     * A restricted profile gets only the administrator message. Otherwise the text embeds the
     * label from profile.
     */
    public static String guidance(Context context) {
        if (restricted(context)) {
            return "An administrator restricts app installation in this Android profile. Ask the device administrator to allow this update.";
        }
        return "Allow updates from AnyTV for the same Android profile "
                + "running this app (" + profile(context) + ").\n\n"
                + "Choose AnyTV \u2192 Allow from this source, then return here. If Settings only shows another profile's AnyTV, open AnyTV app info instead. A briefcase icon identifies a Work profile copy.";
    }

    /**
     * Install-permission screen for the package in the URI; create uses it only on API 26 and
     * later.
     */
    public static Intent permissionIntent() {
        return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:tv.fenmelio.android"));
    }

    public static Intent appInfoIntent() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:tv.fenmelio.android"));
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private static TextView text(Context context, String value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        // The one-argument setTextSize interprets the value as sp.
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    /**
     * Clickable, focusable TextView drawn as a button with a 48dp minimum height.
     */
    private static TextView action(Context context, String label) {
        TextView view = text(context, label, 15, 0xffffffff);
        view.setTypeface(null, android.graphics.Typeface.BOLD);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(context, 48));
        view.setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xff26384f);
        background.setCornerRadius(dp(context, 10));
        background.setStroke(dp(context, 1), 0xff8eacd4);
        view.setBackground(background);
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }

    /**
     * Creates the permission dialog. Unless installs are restricted, it adds
     * buttons that open the app info or the install permission settings.
     */
    public static AlertDialog create(
            final Activity activity,
            boolean appInfoFirst,
            final LaunchGate beforeLaunch,
            final Runnable launchFailed) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(activity, 20);
        layout.setPadding(pad, pad, pad, dp(activity, 8));

        TextView title = text(activity, "Allow AnyTV updates", 21, 0xfff5f1e8);
        title.setTypeface(null, android.graphics.Typeface.BOLD);
        layout.addView(title, new LinearLayout.LayoutParams(-1, -2));

        TextView body = text(activity, guidance(activity), 15, 0xffc3cbd7);
        body.setPadding(0, dp(activity, 12), 0, dp(activity, 18));
        layout.addView(body, new LinearLayout.LayoutParams(-1, -2));

        // Scrolling keeps the guidance and the added buttons reachable on short screens.
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(false);
        scroll.addView(layout, new FrameLayout.LayoutParams(-1, -2));
        // Back is the only real dialog button; the settings actions are added as views inside the
        // scrolled column.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(scroll)
                .setNegativeButton("Back", null)
                .create();
        // When restricted, no settings buttons are added, so the dialog offers only Back.
        if (!restricted(activity)) {
            String primaryLabel = appInfoFirst
                    ? "Open AnyTV app info"
                    : "Open permission settings";
            String secondaryLabel = appInfoFirst
                    ? "Open permission settings"
                    : "Open AnyTV app info";
            String[] labels = new String[] {primaryLabel, secondaryLabel};
            for (int index = 0; index < labels.length; index++) {
                // details marks the app-info button: index 0 when appInfoFirst, index 1 otherwise.
                // The intent therefore follows the label, not the position.
                final boolean details = appInfoFirst ? index == 0 : index == 1;
                TextView button = action(activity, labels[index]);
                LinearLayout.LayoutParams buttonParams =
                        new LinearLayout.LayoutParams(-1, -2);
                buttonParams.bottomMargin = dp(activity, 10);
                layout.addView(button, buttonParams);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        if (!beforeLaunch.beforeLaunch()) {
                            return;
                        }
                        dialog.dismiss();
                        try {
                            // Below API 26 the permission button opens the general security
                            // settings instead.
                            Intent intent = details
                                    ? appInfoIntent()
                                    : Build.VERSION.SDK_INT >= 26
                                            ? permissionIntent()
                                            : new Intent(Settings.ACTION_SECURITY_SETTINGS);
                            activity.startActivity(intent);
                        } catch (RuntimeException ignored) {
                            launchFailed.run();
                        }
                    }
                });
            }
        }
        return dialog;
    }

    /**
     * Width is screen width less 32dp, kept within 200dp..520dp. Back is recolored and given a
     * 48dp minimum height only if the button exists.
     */
    public static void style(AlertDialog dialog) {
        Context context = dialog.getContext();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        GradientDrawable surface = new GradientDrawable();
        surface.setColor(0xff141b26);
        surface.setCornerRadius(dp(context, 16));
        surface.setStroke(dp(context, 1), 0xff334154);
        window.setBackgroundDrawable(surface);
        window.setWindowAnimations(0);
        window.setLayout(Math.min(dp(context, 520), Math.max(
                dp(context, 200),
                context.getResources().getDisplayMetrics().widthPixels - dp(context, 32))),
                WindowManager.LayoutParams.WRAP_CONTENT);
        if (dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(0xfff5f1e8);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setMinHeight(dp(context, 48));
        }
    }
}
