/*
 * Wraps a key with a selector and flattens nested wrappers to the innermost base key.
 */
package app.context.elements

// Key derived from a base key; [transform] picks the matching element.
class CombinedKey(baseKey: d4.g_2, val transform: n4.c_2) : d4.g_2 {
    val topKey: d4.g_2 = if (baseKey is CombinedKey) baseKey.topKey else baseKey
}
