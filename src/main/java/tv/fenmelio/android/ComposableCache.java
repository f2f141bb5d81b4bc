/*
 * Builds ten Y.d_2 objects once, at class initialization, and keeps them in static final fields so
 * every reader shares the same instances. Each one wraps a static field of ButtonContentLambda or
 * SettingsComposables together with its own int constant and false. Those fields are read at that
 * moment, in declaration order.
 */
package tv.fenmelio.android;

public abstract class ComposableCache {
    public static final Y.d_2 retryButtonContentLambda;
    public static final Y.d_2 reloadIconLambda;
    public static final Y.d_2 searchLabelLambda;
    public static final Y.d_2 backIconLambda;
    public static final Y.d_2 closeButtonContentLambda;
    public static final Y.d_2 logoutLabelLambda;
    public static final Y.d_2 logoutConfirmTextLambda;
    public static final Y.d_2 searchAllTextLambda;
    public static final Y.d_2 searchIconButtonLambda;
    public static final Y.d_2 clearSearchLabelLambda;

    static {
        // The int constants here all differ from one another and from those in ComposableKeys and
        // AppComposables.
        retryButtonContentLambda = new Y.d_2(1536454021, ButtonContentLambda.retryButtonContent, false);
        reloadIconLambda = new Y.d_2(-937232326, SettingsComposables.reloadIcon, false);
        searchLabelLambda = new Y.d_2(715194091, SettingsComposables.searchLabel, false);
        backIconLambda = new Y.d_2(-1096373110, SettingsComposables.backIcon, false);
        closeButtonContentLambda = new Y.d_2(-1012088822, ButtonContentLambda.closeButtonContent, false);
        logoutLabelLambda = new Y.d_2(-1027021153, SettingsComposables.logoutLabel, false);
        logoutConfirmTextLambda = new Y.d_2(-1319406978, SettingsComposables.logoutConfirmText, false);
        searchAllTextLambda = new Y.d_2(-1484400728, SettingsComposables.searchAllText, false);
        searchIconButtonLambda = new Y.d_2(-627750585, SettingsComposables.searchIconButton, false);
        clearSearchLabelLambda = new Y.d_2(1536437230, SettingsComposables.clearSearchLabel, false);
    }
}
