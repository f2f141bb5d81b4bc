/*
 * A two-argument body that draws one of three pieces of content, chosen by kind, from two captured
 * objects and a boolean flag. Each kind first checks whether the low two bits of the second
 * argument equal 2 and the composer is skipping; if so, it only skips to the group end. Kind 0 draws
 * an Icon with its text, size and a color. Kind 1 builds a clickable element for non-blank
 * text. Kind 2 draws ContentSurface for a destination. It always returns Unit.
 */
package tv.fenmelio.android;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class ComposableTextLambda implements Function2<Composer, Integer, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        Composer composer = obj;
        switch (this.kind) {
            case 0:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    Modifier padding = ComposeInterop.size(Modifier.Companion, 18);
                    // When flag is set the color is white; otherwise it is the fixed grey.
                    long color = this.flag ? ColorKt.Color(0xFFFFFFFFL) : ColorKt.Color(4283782485L);
                    ComposeInterop.Icon((ImageVector) this.second, (String) this.first, padding, color, composer, 384, 0);
                    break;
                }
            // The default branch serves kind 2. It draws ContentSurface only when flag is false
            // and draws nothing when flag is true.
            default:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else if (!this.flag) {
                    Function1<HomeDestination, Unit> callback = (Function1<HomeDestination, Unit>) this.first;
                    BannerSectionKt.ContentSurface((HomeDestination) this.second, callback, composer, 0);
                    break;
                }
                break;
            case 1:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    String str = (String) this.first;
                    // A null string, or a blank one, skips drawing
                    // entirely.
                    if (str != null && !StringsKt.isBlank(str)) {
                        composer.startReplaceGroup(1905364720);
                        Function1 callback = (Function1) this.second;
                        boolean changed = composer.changed(callback);
                        Object rememberedValue = composer.rememberedValue();
                        // A new StateCallbackLambda is built only when the composer reports that the
                        // callback changed, or when nothing is remembered yet. Otherwise the
                        // stored lambda is reused, so the click action stays the same object
                        // across calls.
                        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                            rememberedValue = new StateCallbackLambda(5, callback);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        Function0<Unit> onClick = (Function0<Unit>) rememberedValue;
                        composer.endReplaceGroup();
                        Function2 content = ComposableCache.clearSearchLabelLambda;
                        // flag is passed as the third argument to IconButton, and the clear-search
                        // label is passed as the content.
                        IconButtonKt.IconButton(onClick, null, this.flag, null, null, null, content, composer, 1572864, 58);
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 1 stores the string in first and the callback in second. Kind 2 reverses this and
     * stores the callback in first.
     */
    public ComposableTextLambda(String str, Function1 callback, boolean z) {
        this.kind = 1;
        this.first = str;
        this.second = callback;
        this.flag = z;
    }

    public ComposableTextLambda(ImageVector icon, String str, boolean z) {
        this.kind = 0;
        this.second = icon;
        this.first = str;
        this.flag = z;
    }

    public ComposableTextLambda(boolean z, HomeDestination destination, Function1<HomeDestination, Unit> callback) {
        this.kind = 2;
        this.flag = z;
        this.second = destination;
        this.first = callback;
    }
}
