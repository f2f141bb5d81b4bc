/*
 * An entry ranked for the latest-items order; ItemComparator's default kind sorts by rank,
 * highest first.
 */
package tv.fenmelio.android.data

open class RankedItem(@JvmField val rank: Long)
