/*
 * Small helpers for subtitle data: a default charset constant, and a JSON member lookup that gives
 * the same answer for an absent member and an explicit null.
 */
package tv.fenmelio.android.data;

import java.nio.charset.Charset;

public abstract class SubtitleTextUtil {

    public static final Charset DEFAULT_CHARSET = t4.a_2.d;

    /**
     * Returns the string value of the member, or null when it is missing or JSON null.
     */
    public static final String readStringValue(R3.i_2 $this$readStringValue, String key) {
        R3.f_2 element = $this$readStringValue.m(key);
        if (element == null) {
            return null;
        }
        // An R3.h_2 element is treated exactly like an absent key, and both give null.
        if (element instanceof R3.h_2) {
            element = null;
        }
        if (element == null) {
            return null;
        }
        return element.k();
    }
}
