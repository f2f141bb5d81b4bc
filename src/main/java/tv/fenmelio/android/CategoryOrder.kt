/*
 * Applies the orders that the reorder screens save: the saved entries first, in their saved order,
 * then the others in the order given. Categories are saved per type under category_order_<type>
 * (joined with U+001F), the channels of a live category under channel_order_<hash of the
 * category> (ids joined with commas).
 */
package tv.fenmelio.android

import android.content.SharedPreferences
import tv.fenmelio.android.data.CatalogItem

fun applyCategoryOrder(prefs: SharedPreferences, type: String, categories: List<*>): List<*> =
    ordered(categories, prefs.getString("category_order_$type", null)?.split('\u001F')) { it?.toString() }

fun applyChannelOrder(prefs: SharedPreferences, category: String, channels: List<*>): List<*> =
    ordered(channels, prefs.getString("channel_order_${category.hashCode()}", null)?.split(',')) { (it as? CatalogItem)?.id }

private fun ordered(values: List<*>, saved: List<String>?, key: (Any?) -> String?): List<*> {
    if (saved.isNullOrEmpty()) return values
    val rank = saved.withIndex().associate { it.value to it.index }
    return values.sortedBy { rank[key(it)] ?: Int.MAX_VALUE }
}
