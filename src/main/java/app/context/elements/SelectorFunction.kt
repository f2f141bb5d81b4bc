/*
 * Implements many one-argument callbacks as a single function selected by kind. Each branch casts
 * the input to the type it expects and returns a value or Unit. Several kinds act on an h0.k_2
 * receiver, and kinds 14 and 27 hand that receiver a nested SelectorFunction.
 */
package app.context.elements

import tv.fenmelio.android.SettingsSectionType
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem

// One-argument lambdas, chosen by [kind].
class SelectorFunction(val kind: Int) : n4.c_2 {
    override fun b(input: Any?): Any? = when (kind) {
        // Yields the element only when it is a Dispatcher and null otherwise, and
        // Dispatcher.interceptorKey uses this kind to narrow lookups.
        0 -> { val element = input as d4.f_2?; element as? Dispatcher }
        1 -> { val entry = input as X4.g_2; X4.f_2.p; S2.c_2.i(entry.a) }
        2 -> { val entry = input as X4.g_2; true }
        3 -> input as d3.h_2?
        4 -> { val scope = input as z0.Q_2?; Unit }
        // Returns true only for a null input.
        5 -> input == null
        6 -> input
        // Unwraps one level of cause, which is null at the end of a chain.
        7 -> { val error = input as Throwable; error.cause }
        8 -> { val value = input as Long; Unit }
        9 -> { val type = input as SettingsSectionType; type.name }
        10 -> { val holder = input as Z3.h_2; holder.k }
        11 -> { val item = input as CatalogItem; item.id }
        12 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        13 -> { val text = input as String; text }
        // The nested kind 16 sets b to true on the h0.a_2 it receives.
        14 -> { val properties = input as h0.k_2; properties.b(SelectorFunction(16)); Unit }
        15 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        16 -> { val scope = input as h0.a_2; scope.b = true; Unit }
        17 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        18 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        19 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        20 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        21 -> { val episode = input as CatalogEpisode; episode.id }
        22 -> { val scope = input as h0.a_2; scope.b = true; Unit }
        23 -> { val error = input as Throwable; error.cause }
        24 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        25 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        26 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        // The nested kind 22 sets b in the same way.
        27 -> { val properties = input as h0.k_2; properties.b(SelectorFunction(22)); Unit }
        28 -> { val properties = input as h0.k_2; properties.e(false); Unit }
        else -> { val properties = input as h0.k_2; properties.e(false); Unit }
    }
}
