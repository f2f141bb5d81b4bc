/*
 * A Gson TypeToken that keeps Map<String, WatchProgress> available at runtime.
 */
package tv.fenmelio.android;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class WatchProgressType extends TypeToken<Map<String, ? extends WatchProgress>> {
}
