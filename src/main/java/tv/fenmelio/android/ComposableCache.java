/*
 * Builds ten composable lambda objects once, at class initialization, and keeps them in static final fields so
 * every reader shares the same instances. Each one wraps a static field of ButtonContentLambda or
 * SettingsComposables together with its own int constant and false. Those fields are read at that
 * moment, in declaration order.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableCache {
    public static final ComposableLambda retryButtonContentLambda;
    public static final ComposableLambda reloadIconLambda;
    public static final ComposableLambda searchLabelLambda;
    public static final ComposableLambda backIconLambda;
    public static final ComposableLambda closeButtonContentLambda;
    public static final ComposableLambda logoutLabelLambda;
    public static final ComposableLambda logoutConfirmTextLambda;
    public static final ComposableLambda searchAllTextLambda;
    public static final ComposableLambda searchIconButtonLambda;
    public static final ComposableLambda clearSearchLabelLambda;

    static {
        // The int constants here all differ from one another and from those in ComposableKeys and
        // AppComposables.
        retryButtonContentLambda = ComposableLambdaKt.composableLambdaInstance(1536454021, false, ButtonContentLambda.retryButtonContent);
        reloadIconLambda = ComposableLambdaKt.composableLambdaInstance(-937232326, false, SettingsComposables.reloadIcon);
        searchLabelLambda = ComposableLambdaKt.composableLambdaInstance(715194091, false, SettingsComposables.searchLabel);
        backIconLambda = ComposableLambdaKt.composableLambdaInstance(-1096373110, false, SettingsComposables.backIcon);
        closeButtonContentLambda = ComposableLambdaKt.composableLambdaInstance(-1012088822, false, ButtonContentLambda.closeButtonContent);
        logoutLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1027021153, false, SettingsComposables.logoutLabel);
        logoutConfirmTextLambda = ComposableLambdaKt.composableLambdaInstance(-1319406978, false, SettingsComposables.logoutConfirmText);
        searchAllTextLambda = ComposableLambdaKt.composableLambdaInstance(-1484400728, false, SettingsComposables.searchAllText);
        searchIconButtonLambda = ComposableLambdaKt.composableLambdaInstance(-627750585, false, SettingsComposables.searchIconButton);
        clearSearchLabelLambda = ComposableLambdaKt.composableLambdaInstance(1536437230, false, SettingsComposables.clearSearchLabel);
    }
}
