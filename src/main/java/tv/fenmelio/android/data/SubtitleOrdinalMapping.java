/*
 * Builds a lookup from value ordinals to switch branches 1 to 4, sized by f1_2.b(10). Ordinals 0,
 * 2, 8 and 9 get branches, and every other slot stays 0.
 */
package tv.fenmelio.android.data;

import N.f1_2;

/**
 * Maps value ordinals to the branch numbers used by switch statements.
 */
public abstract class SubtitleOrdinalMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[f1_2.b(10).length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[8] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[9] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
