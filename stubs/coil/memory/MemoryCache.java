/* A stand-in for coil's MemoryCache: decoded images held in memory by key (get, set), until cleared. */
package coil.memory;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    protected final Map<Object, Object> entries = new LinkedHashMap<>();

    public Object get(Object key) {
        synchronized (entries) {
            return entries.get(key);
        }
    }

    public void set(Object key, Object value) {
        synchronized (entries) {
            entries.put(key, value);
        }
    }

    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }
}
