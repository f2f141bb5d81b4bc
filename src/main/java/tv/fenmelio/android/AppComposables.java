package tv.fenmelio.android;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Builds one shared composable lambda around SettingsComposables.activationCodeLabel at class initialization.
 */
public abstract class AppComposables {
    public static final ComposableLambda activationCodeLabelLambda;

    static {
        activationCodeLabelLambda = ComposableLambdaKt.composableLambdaInstance(169924511, false, SettingsComposables.activationCodeLabel);
    }
}
