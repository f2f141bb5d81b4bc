/*
 * Folds with one two-argument function whose branch is chosen by kind. Each branch casts the
 * accumulator and element to the types its caller passes and returns the next accumulator.
 * Branches 0 to 8 fold d4 context elements, and branches 9 onward turn an index and an item into
 * an identifier.
 */
package app.context.elements

import tv.fenmelio.android.CatalogSection
import tv.fenmelio.android.DetailCastMember
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem

// Two-argument lambdas, chosen by [kind].
class FoldAction(val kind: Int) : n4.e_2 {
    override fun j(left: Any?, right: Any?): Any? = when (kind) {
        0 -> { val acc = left as Boolean; val element = right as d4.f_2?; acc }
        1 -> { val acc = left as d4.h_2; val element = right as d4.f_2; acc.F(element) }
        2 -> { val acc = left as d4.h_2; val element = right as d4.f_2; acc.F(element) }
        // Counts elements: starting from 0 and folding three elements gives 3.
        3 -> { val acc = left as Int; val element = right as d4.f_2?; acc + 1 }
        4 -> { val acc = left; val element = right as d4.f_2?; if (element is ChannelListRetry) { val integer = acc as? Int; val count = integer ?: 1; if (count == 0) element else count + 1 } else { acc } }
        5 -> { val acc = left as ChannelListRetry?; val element = right as d4.f_2?; acc ?: element as? ChannelListRetry }
        6 -> { val acc = left as F4.y_2?; val element = right as d4.f_2?; acc }
        // Joins element strings and adds the separator only after the first: folding A and then B
        // from an empty string gives "A, B".
        7 -> { val acc = left as String; val element = right as d4.f_2; if (acc.length == 0) element.toString() else acc + ", " + element }
        // Removes the element's key from the accumulator, and the element stands alone when
        // nothing is left. Otherwise any element found under d4.d_2.k is taken out of the rest and
        // passed first to d4.b_2, with the new element and any remainder combined beside it.
        8 -> { val acc = left as d4.h_2; val element = right as d4.f_2; var context = acc.s(element.key); if (context === d4.i_2.k) element else { val interceptor = context.i(d4.d_2.k) as d4.e_2?; if (interceptor == null) { d4.b_2(element, context) } else { val minus = context.s(d4.d_2.k); if (minus === d4.i_2.k) d4.b_2(interceptor, element) else d4.b_2(interceptor, d4.b_2(element, minus)) } } }
        9 -> { val index = left as Int; val element = right as CatalogItem; element.id }
        10 -> { val index = left as Int; val element = right as String; element }
        11 -> { val index = left as Int; val element = right as CatalogItem; element.id }
        12 -> { val index = left as Int; val element = right as String; element }
        // Sections without a group all share the fixed key "__catalog_latest__".
        13 -> { val index = left as Int; val element = right as CatalogSection; element.group ?: "__catalog_latest__" }
        14 -> { val index = left as Int; val element = right as Int; element }
        15 -> { val index = left as Int; val element = right as CatalogEpisode; element.id }
        // Builds a key from both arguments: 3 and a member named X give "3:X".
        16 -> { val rating = left as Int; val member = right as DetailCastMember; "$rating:${member.name}" }
        17 -> { val index = left as Int; val element = right as CatalogItem; element.id }
        18 -> { val index = left as Int; val element = right as CatalogItem; element.id }
        else -> { val index = left as Int; val element = right as String; element }
    }
}
