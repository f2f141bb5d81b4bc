/*
 * Creates a new l3.d_2 on every a() call, from a fresh C1.a_2 and a source factory chosen by the
 * start position.
 */
package tv.fenmelio.android;

public final class PlayerProvider implements n4.a_2 {
    public final long $startPositionMs;

    public PlayerProvider(long $startPositionMs) {
        this.$startPositionMs = $startPositionMs;
    }

    @Override
    public final Object a() {
        int stable = FenmeLioApplication.$stable;
        C1.a_2 factory = new C1.a_2(8, (byte) 0);
        long startPositionMs = this.$startPositionMs;
        // A position above 0, such as 5000, uses Q1.d_2 with that position; 0 or a negative value
        // uses R0.A_2 with 29.
        l3.g_2 dataSourceFactory = startPositionMs > 0L ? new Q1.d_2(startPositionMs, factory) : new R0.A_2(29, factory);
        return new l3.d_2(dataSourceFactory, factory);
    }
}
