/* A stand-in for coil's MemoryCache: decoded images held in memory by key, until cleared. */
package coil.memory;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    protected final Map<Object, Object> entries = new LinkedHashMap<>();

    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }
}
