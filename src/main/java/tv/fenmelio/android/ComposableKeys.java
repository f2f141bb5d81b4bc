/*
 * Builds two shared composable lambda objects at class initialization, wrapping
 * SettingsComposables.subtitleSettingsContent and ButtonContentLambda.noSubtitlesContent.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableKeys {
    public static final ComposableLambda subtitleSettingsContentLambda;
    public static final ComposableLambda noSubtitlesContentLambda;

    static {
        subtitleSettingsContentLambda = ComposableLambdaKt.composableLambdaInstance(1161314478, false, SettingsComposables.subtitleSettingsContent);
        noSubtitlesContentLambda = ComposableLambdaKt.composableLambdaInstance(1124015284, false, ButtonContentLambda.noSubtitlesContent);
    }
}
