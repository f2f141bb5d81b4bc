/*
 * Stores every argument of one BannerSectionKt.SettingsSection call so that composable can be
 * called again with the same inputs. invoke takes the Composer from its first argument and ignores
 * the second. It rebuilds the change mask, forwards the stored values in constructor order and
 * returns Unit.
 */
package tv.fenmelio.android;

import android.content.SharedPreferences;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.PlayerBootstrap;

public final class PlayerScreenContent3 implements Function2 {
    public final int $changed;
    public final int $default;
    public final Function0 onBack;
    public final PlayerBootstrap bootstrap;
    public final Modifier modifier;
    public final SharedPreferences preferences;
    public final Function1 onEpisodeSelected;
    public final Function0 onNext;
    public final Function0 onRetry;
    public final SettingsSectionType progressOverlay;
    public final boolean fullscreen;
    public final boolean nextEnabled;
    public final boolean retryEnabled;

    /**
     * changed and defaults are the two bit masks handed on with the call; only changed passes
     * through updateChangedFlags. Every other parameter is kept only to be handed back to
     * SettingsSection.
     */
    public PlayerScreenContent3(SettingsSectionType progressOverlay, PlayerBootstrap bootstrap, SharedPreferences preferences, boolean fullscreen, Function1 onEpisodeSelected, Function0 onRetry, Function0 onNext, boolean nextEnabled, boolean retryEnabled, Function0 onBack, Modifier modifier, int changed, int defaults) {
        this.progressOverlay = progressOverlay;
        this.bootstrap = bootstrap;
        this.preferences = preferences;
        this.fullscreen = fullscreen;
        this.onEpisodeSelected = onEpisodeSelected;
        this.onRetry = onRetry;
        this.onNext = onNext;
        this.nextEnabled = nextEnabled;
        this.retryEnabled = retryEnabled;
        this.onBack = onBack;
        this.modifier = modifier;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The stored change mask gets its lowest bit set before updateChangedFlags adjusts it. The
        // defaults mask holds one bit per parameter and is passed on as it was stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        int updateChangedFlags2 = this.$default;
        // Argument order must match the SettingsSection parameters. Several neighbours share a
        // type, such as the three Function0 callbacks and the two trailing booleans, so a swap
        // would compile yet route values wrongly. The callbacks and preferences are passed as the
        // same references held in the fields.
        BannerSectionKt.SettingsSection(this.progressOverlay, this.bootstrap, this.preferences, this.fullscreen, this.onEpisodeSelected, this.onRetry, this.onNext, this.nextEnabled, this.retryEnabled, this.onBack, this.modifier, composer, updateChangedFlags, 0, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
