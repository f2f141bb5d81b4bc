package tv.fenmelio.android;

/**
 * Builds one shared Y.d_2 around SettingsComposables.activationCodeLabel at class initialization.
 */
public abstract class AppComposables {
    public static final Y.d_2 activationCodeLabelLambda;

    static {
        activationCodeLabelLambda = new Y.d_2(169924511, SettingsComposables.activationCodeLabel, false);
    }
}
