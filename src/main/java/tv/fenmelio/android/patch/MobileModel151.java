/*
 * Gives other code untyped reflective access to instance fields and public methods, and caches
 * each lookup in concurrent maps keyed by runtime class and member name so repeated access skips
 * the search. field and the helpers built on it turn failures into null or empty defaults, while
 * call and route throw IllegalStateException. preferences chains a getter call and
 * two field reads to reach a SharedPreferences object.
 */
package tv.fenmelio.android.patch;

import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reflective bridge over the app's UI state. */
public final class MobileModel151 {
    /**
     * Keys look like "ClassName#name" and entries are never removed; a racing lookup may resolve
     * the same member twice, and the later put replaces the earlier one.
     */
    private static final Map<String, Field> FIELDS = new ConcurrentHashMap<>();
    /**
     * Keys add the argument count, for example "Foo#play/2", because methods are matched only by
     * name and arity.
     */
    private static final Map<String, Method> METHODS = new ConcurrentHashMap<>();

    private MobileModel151() { }

    public static Object field(Object instance, String name) {
        if (instance == null) return null;
        try {
            String key = instance.getClass().getName() + '#' + name;
            Field field = FIELDS.get(key);
            if (field == null) {
                // getDeclaredField searches only the runtime class itself, so a field declared in
                // a superclass fails here and yields null.
                field = instance.getClass().getDeclaredField(name);
                field.setAccessible(true);
                FIELDS.put(key, field);
            }
            return field.get(instance);
        } catch (ReflectiveOperationException ignored) {
            // A missing or inaccessible field returns null, which callers cannot tell apart from a
            // field that holds null.
            return null;
        }
    }

    public static Object call(Object instance, String name, Object... arguments) {
        if (instance == null) return null;
        String key = instance.getClass().getName() + '#' + name + '/' + arguments.length;
        try {
            Method method = METHODS.get(key);
            if (method == null) {
                // The first public method, inherited ones included, with a matching name and
                // parameter count wins; argument types are not checked, so among overloads of
                // equal arity the pick depends on getMethods order.
                for (Method candidate : instance.getClass().getMethods()) {
                    if (candidate.getName().equals(name)
                            && candidate.getParameterTypes().length == arguments.length) {
                        METHODS.put(key, candidate);
                        method = candidate;
                        break;
                    }
                }
            }
            // A failed search is not cached, so every call with an unknown name repeats the scan.
            if (method == null) throw new IllegalArgumentException("Unsupported model action");
            return method.invoke(instance, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping makes the exception thrown by the target method itself the cause the
            // caller sees.
            throw new IllegalStateException("Unable to perform action", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to perform action", e);
        }
    }

    public static String text(Object value) { return value == null ? "" : String.valueOf(value); }
    /**
     * True only when the field holds Boolean.TRUE; null, a missing field or any other value gives
     * false.
     */
    public static boolean bool(Object value, String name) { return Boolean.TRUE.equals(field(value, name)); }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Object value) {
        // The list is cast and returned as is, not copied; null or a non-list gives an immutable
        // empty list.
        return value instanceof List<?> ? (List<Object>) value : Collections.emptyList();
    }

    public static String item(Object value, String accessor) {
        // Calls the accessor with no arguments, so its cache key ends in "/0"; a null value or
        // null result becomes "".
        return text(call(value, accessor));
    }

    public static SharedPreferences preferences(Object viewModel) {
        if (viewModel == null) return null;
        try {
            // Invokes the view model's public getter "getCatalogRepository".
            Object container = viewModel.getClass().getMethod("getCatalogRepository").invoke(viewModel);
            // If any step yields null, the following field read also returns null, so the chain
            // ends in null.
            Object storage = field(container, "deviceStore");
            Object preferences = field(storage, "preferences");
            return preferences instanceof SharedPreferences
                    ? (SharedPreferences) preferences
                    : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    public static Object route(Object routes, String name) {
        try {
            // Reads a public field by name with no receiver; a null routes object throws
            // NullPointerException.
            return routes.getClass().getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unknown navigation route", e);
        }
    }
}
