/*
 * A composable body with two kinds that nest. Kind 1 wraps its content in
 * Translations.ProvideLanguage, and that content is a kind 0 copy of this lambda carrying the same
 * captured state. Kind 0 then provides PlaybackUtils.cache with $state and renders a
 * PlayerScreenContent built from the player view model and the captured mutable states. Both kinds
 * test the low two bits of the Integer argument to decide between rendering and calling
 * composer.skipToGroupEnd().
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayerContentLambda2 implements Function2<Composer, Integer, Unit> {
    public final boolean $active;
    public final boolean $collectionMode;
    public final boolean $controlsVisible;
    public final boolean $fullscreen;
    public final SaveableStateHolder $playback;
    public final MutableState<PlayerUiState> $playerReference$delegate;
    public final ProviderLambda $state;
    public final boolean $subtitlesEnabled;
    public final MutableState<Boolean> $surfaceView;
    public final PlayerViewModel $this_PlayerContent;
    public final MutableState<Boolean> $tracksRefresh;
    public final int kind;

    /**
     * The last parameter is the kind. Every other value is stored unchanged and handed on to
     * PlayerScreenContent in kind 0.
     */
    public PlayerContentLambda2(ProviderLambda providerLambda, PlayerViewModel playerViewModel, MutableState<PlayerUiState> mutableState, boolean z, SaveableStateHolder playbackState, boolean z2, boolean z3, MutableState<Boolean> mutableState2, boolean z4, boolean z5, MutableState<Boolean> mutableState3, int i) {
        this.kind = i;
        this.$state = providerLambda;
        this.$this_PlayerContent = playerViewModel;
        this.$playerReference$delegate = mutableState;
        this.$collectionMode = z;
        this.$playback = playbackState;
        this.$active = z2;
        this.$fullscreen = z3;
        this.$surfaceView = mutableState2;
        this.$controlsVisible = z4;
        this.$subtitlesEnabled = z5;
        this.$tracksRefresh = mutableState3;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        int i = this.kind;
        Composer composer = obj;
        switch (i) {
            case 0:
                // Skip when the group is unchanged and the composer may skip.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Only low bits equal to 2 can reach the skip branch. For example, 6 & 3 = 2
                    // may skip, while 7 & 3 = 3 always renders.
                    ProvidedValue<Object> provided = PlaybackUtils.INSTANCE.getCache().provides(this.$state);
                    // PlayerScreenContent is built with kind 1 as its last argument and handed to
                    // CompositionLocalProvider afresh on each run, marked as changed (0), so the
                    // content always sees this run's values.
                    CompositionLocalKt.CompositionLocalProvider(provided, screenContent(new PlayerScreenContent(this.$this_PlayerContent, this.$playerReference$delegate, this.$collectionMode, this.$playback, this.$active, this.$fullscreen, this.$surfaceView, this.$controlsVisible, this.$subtitlesEnabled, this.$tracksRefresh, 1)), composer, 0);
                    break;
                } else {
                    // In this branch composer.skipToGroupEnd() is the only work done.
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Builds the kind 0 copy with every captured value, so what kind 0 renders
                    // sees the same states as this instance.
                    Translations.INSTANCE.ProvideLanguage((Function2) ComposableLambdaKt.rememberComposableLambda(-766721308, true, new PlayerContentLambda2(this.$state, this.$this_PlayerContent, this.$playerReference$delegate, this.$collectionMode, this.$playback, this.$active, this.$fullscreen, this.$surfaceView, this.$controlsVisible, this.$subtitlesEnabled, this.$tracksRefresh, 0), composer, 54), composer, 6);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    // PlayerScreenContent's composable invoke as a composable lambda body.
    private static Function2<Composer, Integer, Unit> screenContent(PlayerScreenContent content) {
        return (composer, changed) -> {
            content.invoke(composer, changed);
            return Unit.INSTANCE;
        };
    }
}
