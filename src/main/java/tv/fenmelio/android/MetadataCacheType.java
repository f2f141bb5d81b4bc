/*
 * A Gson TypeToken subclass that keeps the generic Map<String, TmdbMetadata> type available at
 * runtime.
 */
package tv.fenmelio.android;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import tv.fenmelio.android.data.TmdbMetadata;

public final class MetadataCacheType extends TypeToken<Map<String, ? extends TmdbMetadata>> {
}
