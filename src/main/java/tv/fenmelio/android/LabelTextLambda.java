/*
 * Draws text with TranslatedText, padded by 12 and 5, in semi-bold. When selected is true the
 * color is black, otherwise white.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelTextLambda implements Function2<Composer, Integer, Unit> {
    public final boolean selected;
    public final String text;

    public LabelTextLambda(String str, boolean z) {
        this.selected = z;
        this.text = str;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        Composer composer = obj;
        // When the low two bits of the second argument equal 2 and the composer is skipping, only
        // skipToGroupEnd runs and no text is drawn.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier padding = ComposeInterop.padding(Modifier.Companion, 12, 5);
            long color = this.selected ? ColorKt.Color(0xFF000000L) : ColorKt.Color(0xFFFFFFFFL);
            FontWeight fontWeight = FontWeight.Companion.getSemiBold();
            Translations.TranslatedText(this.text, padding, color, 0L, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 196656, 3120, 120792);
        }
        return Unit.INSTANCE;
    }
}
