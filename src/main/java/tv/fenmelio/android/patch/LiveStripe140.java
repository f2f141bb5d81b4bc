/*
 * Paints a solid stripe from the scope's top-left corner, in RED, BLUE or any colour given with
 * its ARGB word in the upper 32 bits.
 */
package tv.fenmelio.android.patch;

import C.d_2;
import C.e_2;

import Z3.o_2;

import l0.g_2;

import n4.c_2;

public final class LiveStripe140 implements c_2 {
    public static final LiveStripe140 RED =
            new LiveStripe140(0xFFE60000L << 32);
    public static final LiveStripe140 BLUE =
            new LiveStripe140(0xFF002BFFL << 32);
    public static final d_2 SHAPE = e_2.a(5f);
    public final long color;

    public LiveStripe140(long color) {
        this.color = color;
    }

    @Override
    public final Object b(Object o) {
        l0.d_2 scope = (l0.d_2) o;
        long size = scope.g();
        // Full height of the draw area, 6 units wide.
        long rect = size & 0xffffffffL
                | (long) java.lang.Float.floatToRawIntBits(
                        scope.F(6f)) << 32;
        // 0L packs the origin (0, 0), since both zero floats have all-zero bits; the size keeps
        // the scope height in the low half.
        scope.W(color, 0L, rect, 1f, g_2.a, null, 3);
        return o_2.a;
    }
}
