/*
 * Folds with one two-argument function whose branch is chosen by kind. Each branch casts the
 * accumulator and element to the types its caller passes and returns the next accumulator.
 * Branches 0 to 8 fold coroutine context elements (the standard library's and kotlinx.coroutines'
 * own folds, which those libraries run themselves), and branches 9 onward turn an index and an item
 * into an identifier.
 */
package app.context.elements

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import tv.fenmelio.android.CatalogSection
import tv.fenmelio.android.DetailCastMember
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem

// Two-argument lambdas, chosen by [kind].
class FoldAction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(left: Any?, right: Any?): Any? = when (kind) {
        0 -> { val acc = left as Boolean; val element = right as CoroutineContext.Element?; acc }
        1 -> { val acc = left as CoroutineContext; val element = right as CoroutineContext.Element; acc + element }
        2 -> { val acc = left as CoroutineContext; val element = right as CoroutineContext.Element; acc + element }
        // Counts elements: starting from 0 and folding three elements gives 3.
        3 -> { val acc = left as Int; val element = right as CoroutineContext.Element?; acc + 1 }
        4 -> { val acc = left; val element = right as CoroutineContext.Element?; if (element is ThreadContextElement<*>) { val integer = acc as? Int; val count = integer ?: 1; if (count == 0) element else count + 1 } else { acc } }
        5 -> { val acc = left as ThreadContextElement<*>?; val element = right as CoroutineContext.Element?; acc ?: element as? ThreadContextElement<*> }
        6 -> { val acc = left /* kotlinx's internal ThreadState */; val element = right as CoroutineContext.Element?; acc }
        // Joins element strings and adds the separator only after the first: folding A and then B
        // from an empty string gives "A, B".
        7 -> { val acc = left as String; val element = right as CoroutineContext.Element; if (acc.length == 0) element.toString() else acc + ", " + element }
        // Removes the element's key from the accumulator, and the element stands alone when
        // nothing is left. Otherwise any interceptor is taken out of the rest and put last, after
        // the remainder and the new element.
        8 -> { val acc = left as CoroutineContext; val element = right as CoroutineContext.Element; var context = acc.minusKey(element.key); if (context === EmptyCoroutineContext) element else { val interceptor = context[ContinuationInterceptor]; if (interceptor == null) { context + element } else { val minus = context.minusKey(ContinuationInterceptor); if (minus === EmptyCoroutineContext) element + interceptor else minus + element + interceptor } } }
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
