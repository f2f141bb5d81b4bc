/*
 * Positions everything as fractions of the scope size, which g() returns with width in the upper
 * 32 bits and height in the lower, the same packing point() uses for the offsets and sizes passed
 * to W.
 */
package tv.fenmelio.android.patch;

import Z3.o_2;

import l0.d_2;
import l0.g_2;

import n4.c_2;

/**
 * Draws the panel background, two vertical rails and one horizontal rule.
 */
public final class LivePanel140 implements c_2 {
    public static final LivePanel140 INSTANCE = new LivePanel140();

    private static long point(float x, float y) {
        // Masking y keeps its sign bits from spreading into the x half.
        return ((long) Float.floatToRawIntBits(x) << 32)
                | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    private static void rect(d_2 drawScope, long color, float left,
                             float top, float width, float height) {
        // Zero or negative sizes are skipped, as with the rails when the panel is shorter than the
        // 22 and 19 unit margins.
        if (width > 0f && height > 0f) {
            drawScope.W(color, point(left, top), point(width, height), 1f,
                    g_2.a, null, 3);
        }
    }

    @Override public Object b(Object value) {
        d_2 drawScope = (d_2) value;
        long size = drawScope.g();
        float width = Float.intBitsToFloat((int) (size >>> 32));
        float height = Float.intBitsToFloat((int) size);

        // Colours carry the ARGB word in the upper 32 bits.
        rect(drawScope, 0xff101014L << 32, 0f, 0f, width, height);
        float stripeWidth = drawScope.F(0.8f);
        float stripeTop = drawScope.F(22f);
        float stripeHeight = height - stripeTop - drawScope.F(19f);
        // For width 1000 the rails sit at x 204.55 and 447.37, and the rule spans x 16.75 to
        // 196.15 at 22% of height.
        rect(drawScope, 0xff607184L << 32,
                width * 0.20455f, stripeTop, stripeWidth, stripeHeight);
        rect(drawScope, 0xff607184L << 32,
                width * 0.44737f, stripeTop, stripeWidth, stripeHeight);
        rect(drawScope, 0xff607184L << 32,
                width * 0.01675f, height * 0.22f, width * 0.1794f, stripeWidth);
        return o_2.a;
    }
}
