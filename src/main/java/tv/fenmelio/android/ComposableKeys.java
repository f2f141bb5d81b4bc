/*
 * Builds two shared Y.d_2 objects at class initialization, wrapping
 * SettingsComposables.subtitleSettingsContent and ButtonContentLambda.noSubtitlesContent.
 */
package tv.fenmelio.android;

public abstract class ComposableKeys {
    public static final Y.d_2 subtitleSettingsContentLambda;
    public static final Y.d_2 noSubtitlesContentLambda;

    static {
        subtitleSettingsContentLambda = new Y.d_2(1161314478, SettingsComposables.subtitleSettingsContent, false);
        noSubtitlesContentLambda = new Y.d_2(1124015284, ButtonContentLambda.noSubtitlesContent, false);
    }
}
