/*
 * Small helpers for subtitle data: a default charset constant, and a JSON member lookup that gives
 * the same answer for an absent member and an explicit null.
 */
package tv.fenmelio.android.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.nio.charset.Charset;
import kotlin.text.Charsets;

public abstract class SubtitleTextUtil {

    public static final Charset DEFAULT_CHARSET = Charsets.UTF_16LE;

    /**
     * Returns the string value of the member, or null when it is missing or JSON null.
     */
    public static final String readStringValue(JsonObject $this$readStringValue, String key) {
        JsonElement element = $this$readStringValue.get(key);
        if (element == null) {
            return null;
        }
        // A JsonNull element is treated exactly like an absent key, and both give null.
        if (element instanceof JsonNull) {
            element = null;
        }
        if (element == null) {
            return null;
        }
        return element.getAsString();
    }
}
