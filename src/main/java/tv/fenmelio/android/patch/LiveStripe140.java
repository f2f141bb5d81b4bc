/*
 * Paints a solid stripe from the scope's top-left corner, in RED, BLUE or any colour given with
 * its ARGB word in the upper 32 bits.
 */
package tv.fenmelio.android.patch;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Fill;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import tv.fenmelio.android.ComposeInterop;

public final class LiveStripe140 implements Function1<DrawScope, Unit> {
    public static final LiveStripe140 RED =
            new LiveStripe140(0xFFE60000L << 32);
    public static final LiveStripe140 BLUE =
            new LiveStripe140(0xFF002BFFL << 32);
    public static final RoundedCornerShape SHAPE = ComposeInterop.RoundedCornerShape(5f);
    public final long color;

    public LiveStripe140(long color) {
        this.color = color;
    }

    @Override
    public final Unit invoke(DrawScope scope) {
        long size = ComposeInterop.getSize(scope);
        // Full height of the draw area, 6 units wide.
        long rect = size & 0xffffffffL
                | (long) java.lang.Float.floatToRawIntBits(
                        ComposeInterop.toPx(scope, 6f)) << 32;
        // 0L packs the origin (0, 0), since both zero floats have all-zero bits; the size keeps
        // the scope height in the low half.
        ComposeInterop.drawRect(scope, color, 0L, rect, 1f, Fill.INSTANCE, null);
        return Unit.INSTANCE;
    }
}
