/*
 * Keeps four strings, a modifier and a change mask so PlayerComposables.TrackInfoRow can be called
 * again with the same inputs. invoke takes the Composer from its first argument, ignores the
 * second and returns Unit.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectionAction implements Function2 {
    public final String title;
    public final String subtitle;
    public final String text;
    public final String source;
    public final Modifier modifier;
    public final int changed;

    public SelectionAction(String title, String subtitle, String text, String source, Modifier modifier, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.source = source;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Sets the lowest bit of the stored mask before updateChangedFlags adjusts it for the new
        // call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        String str = this.title;
        String str2 = this.source;
        Modifier owner = this.modifier;
        // The strings go in the order title, subtitle, text, source, matching the constructor. All
        // four share a type, so reordering either side would silently pass strings to the wrong
        // parameters.
        PlayerComposables.TrackInfoRow(str, this.subtitle, this.text, str2, owner, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
