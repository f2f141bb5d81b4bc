/*
 * A composable body with two kinds that nest. Kind 1 wraps its content in
 * Translations.ProvideLanguage, and that content is a kind 0 copy of this lambda carrying the same
 * captured state. Kind 0 then provides TranslationsProvider.cache with $state and renders a
 * PlayerScreenContent built from the player view model and the captured mutable states. Both kinds
 * test the low two bits of the Integer argument to decide between rendering and calling
 * composer.R().
 */
package tv.fenmelio.android;

public final class PlayerContentLambda2 implements n4.e_2 {
    public final boolean $active;
    public final boolean $collectionMode;
    public final boolean $controlsVisible;
    public final boolean $fullscreen;
    public final Z.g_2 $playback;
    public final Q.W_2 $playerReference$delegate;
    public final ProviderLambda $state;
    public final boolean $subtitlesEnabled;
    public final Q.W_2 $surfaceView;
    public final PlayerViewModel $this_PlayerContent;
    public final Q.W_2 $tracksRefresh;
    public final int kind;

    /**
     * The last parameter is the kind. Every other value is stored unchanged and handed on to
     * PlayerScreenContent in kind 0.
     */
    public PlayerContentLambda2(ProviderLambda providerLambda, PlayerViewModel playerViewModel, Q.W_2 mutableState, boolean z, Z.g_2 playbackState, boolean z2, boolean z3, Q.W_2 mutableState2, boolean z4, boolean z5, Q.W_2 mutableState3, int i) {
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
    public final Object j(Object obj, Object obj2) {
        int i = this.kind;
        Q.o_2 composer = (Q.o_2) obj;
        switch (i) {
            case 0:
                // Skip when the group is unchanged and the composer may skip.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // Only low bits equal to 2 can reach the skip branch. For example, 6 & 3 = 2
                    // may skip, while 7 & 3 = 3 always renders.
                    Q.l0_2 provided = TranslationsProvider.cache.a(this.$state);
                    // PlayerScreenContent is built with kind 1 as its last argument. It is wrapped
                    // by Y.j_2.d with this composer before Q.b_2.a receives the provided value and
                    // that content.
                    Q.b_2.a(provided, Y.j_2.d(-1078110684, new PlayerScreenContent(this.$this_PlayerContent, this.$playerReference$delegate, this.$collectionMode, this.$playback, this.$active, this.$fullscreen, this.$surfaceView, this.$controlsVisible, this.$subtitlesEnabled, this.$tracksRefresh, 1), composer), composer, 56);
                    break;
                } else {
                    // In this branch composer.R() is the only work done.
                    composer.R();
                    break;
                }
            default:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // Builds the kind 0 copy with every captured value, so what kind 0 renders
                    // sees the same states as this instance.
                    Translations.ProvideLanguage(Y.j_2.d(-766721308, new PlayerContentLambda2(this.$state, this.$this_PlayerContent, this.$playerReference$delegate, this.$collectionMode, this.$playback, this.$active, this.$fullscreen, this.$surfaceView, this.$controlsVisible, this.$subtitlesEnabled, this.$tracksRefresh, 0), composer), composer, 6);
                    break;
                } else {
                    composer.R();
                    break;
                }
        }
        return Z3.o_2.a;
    }
}
