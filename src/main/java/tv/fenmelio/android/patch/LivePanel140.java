/*
 * Positions everything as fractions of the scope size, which getSize returns with width in the
 * upper 32 bits and height in the lower, the same packing point() uses for the offsets and sizes
 * passed to drawRect.
 */
package tv.fenmelio.android.patch;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Fill;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import tv.fenmelio.android.ComposeInterop;

/**
 * Draws the panel background, two vertical rails and one horizontal rule.
 */
public final class LivePanel140 implements Function1<DrawScope, Unit> {
    public static final LivePanel140 INSTANCE = new LivePanel140();

    private static long point(float x, float y) {
        // Masking y keeps its sign bits from spreading into the x half.
        return ((long) Float.floatToRawIntBits(x) << 32)
                | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    private static void rect(DrawScope drawScope, long color, float left,
                             float top, float width, float height) {
        // Zero or negative sizes are skipped, as with the rails when the panel is shorter than the
        // 22 and 19 unit margins.
        if (width > 0f && height > 0f) {
            ComposeInterop.drawRect(drawScope, color, point(left, top), point(width, height), 1f,
                    Fill.INSTANCE, null);
        }
    }

    @Override public Unit invoke(DrawScope drawScope) {
        long size = ComposeInterop.getSize(drawScope);
        float width = Float.intBitsToFloat((int) (size >>> 32));
        float height = Float.intBitsToFloat((int) size);

        // Colours carry the ARGB word in the upper 32 bits.
        rect(drawScope, 0xff101014L << 32, 0f, 0f, width, height);
        float stripeWidth = ComposeInterop.toPx(drawScope, 0.8f);
        float stripeTop = ComposeInterop.toPx(drawScope, 22f);
        float stripeHeight = height - stripeTop - ComposeInterop.toPx(drawScope, 19f);
        // For width 1000 the rails sit at x 204.55 and 447.37, and the rule spans x 16.75 to
        // 196.15 at 22% of height.
        rect(drawScope, 0xff607184L << 32,
                width * 0.20455f, stripeTop, stripeWidth, stripeHeight);
        rect(drawScope, 0xff607184L << 32,
                width * 0.44737f, stripeTop, stripeWidth, stripeHeight);
        rect(drawScope, 0xff607184L << 32,
                width * 0.01675f, height * 0.22f, width * 0.1794f, stripeWidth);
        return Unit.INSTANCE;
    }
}
