/*
 * Renders one list row in one of three ways, picked by variant: 0 shows a key/label pair and 1
 * shows a plain string, both through SettingsTab, and any other value shows a season number
 * through SeasonNumberTab. Each branch builds change flags and then either renders or calls
 * composer.R. It caches its click action through L and g0, and in 0 and 1 also a focus object. It
 * closes each W group with a matching p(false).
 */
package tv.fenmelio.android

class ItemContentRenderer : kotlin.jvm.internal.k_2, n4.g_2 {
    /**
     * The second constructor always sets 2, and e handles every value other than 0 and 1 the same
     * way as 2.
     */
    val variant: Int
    val items: List<*>
    val selectedState: Q.W_2
    val focusState: Q.W_2
    /**
     * Holds the focus requester in variants 0 and 1 but the linked index state from the second
     * constructor, so each branch of e casts it to its own type.
     */
    val selectedItem: Any?

    constructor(
        items: List<*>,
        selectedState: Q.W_2,
        focusState: Q.W_2,
        focusRequester: h0.q_2,
        variant: Int
    ) : super(4) {
        this.variant = variant
        this.items = items
        this.selectedState = selectedState
        this.focusState = focusState
        this.selectedItem = focusRequester
    }

    /**
     * Puts indexState in focusState, linkedIndexState in selectedItem and sectionState in
     * selectedState, which is the layout the else branch of e reads.
     */
    constructor(
        items: List<*>,
        indexState: Q.b0_2,
        linkedIndexState: Q.b0_2,
        sectionState: Q.W_2
    ) : super(4) {
        this.variant = 2
        this.items = items
        this.focusState = indexState
        this.selectedItem = linkedIndexState
        this.selectedState = sectionState
    }

    /**
     * Each branch casts items[index] to its own element type, so a list that does not match the
     * variant throws ClassCastException.
     */
    override fun e(scopeArg: Any?, indexArg: Comparable<*>?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                val itemScope = scopeArg as x.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Q.o_2
                val changed = (changerArgValue(changedArg))
                // Compose change flags: low bits for the item scope, next bits for the index
                var dirty: Int
                if ((changed and 6) == 0) {
                    // When the caller's flags leave the scope bits empty, the composer is asked: 4
                    // if g reports it changed, otherwise 2.
                    dirty = (if (composer.g(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    // Likewise for the index: 32 if e returns true, otherwise 16.
                    dirty = dirty or (if (composer.e(index)) 32 else 16)
                }
                // The second argument is false only when dirty and 0x93 equals 146, which needs
                // bit 0x80 from the caller; for example, changed = 0 with both checks false gives
                // 2 or 16 = 18, and 18 and 0x93 = 18, so the argument is true.
                if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
                    val pair = items[index] as Z3.h_2
                    composer.W(506397794)
                    val key = pair.k as String
                    val label = pair.l as String
                    val selected = selectedState
                    val isSelected = (selected.value as String?) == key
                    composer.W(431982946)
                    val empty = Q.k_2.a
                    var modifier: c0.p_2 = c0.m_2.b
                    // The focus modifier goes only on the selected row, and only while focusState
                    // holds a non-empty list.
                    if (isSelected && !(focusState.value as List<*>).isEmpty()) {
                        composer.W(431985807)
                        var remembered = composer.L()
                        // Created only when L returns the Q.k_2.a sentinel, then stored with g0 so
                        // later passes reuse the same object.
                        if (remembered === empty) {
                            remembered = FocusPropertiesLambda(selectedItem as h0.q_2, 1)
                            composer.g0(remembered)
                        }
                        val focusProperties = remembered as n4.c_2
                        composer.p(false)
                        modifier = androidx.compose.ui.focus.a_2.a(modifier, focusProperties)
                    }
                    composer.p(false)
                    composer.W(431990057)
                    val keyChanged = composer.g(key)
                    var onClick = composer.L()
                    // Rebuilt when the key changes, so a click always writes this row's current
                    // key into selectedState.
                    if (keyChanged || onClick === empty) {
                        onClick = SetStringStateAction(key, selected, 0)
                        composer.g0(onClick)
                    }
                    val clickAction = onClick as n4.a_2
                    composer.p(false)
                    SettingsTab(label, isSelected, modifier, clickAction, composer, 0)
                    composer.p(false)
                } else {
                    composer.R()
                }
                return Z3.o_2.a
            }
            1 -> {
                val itemScope = scopeArg as x.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Q.o_2
                val changed = (changerArgValue(changedArg))
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (composer.g(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.e(index)) 32 else 16)
                }
                if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
                    // The string is both the selection key and the shown label.
                    val item = items[index] as String
                    composer.W(1955072828)
                    val selected = selectedState
                    val isSelected = (selected.value as String?) == item
                    composer.W(1864187780)
                    val empty = Q.k_2.a
                    var modifier: c0.p_2 = c0.m_2.b
                    if (isSelected && !(focusState.value as List<*>).isEmpty()) {
                        composer.W(1864190703)
                        var remembered = composer.L()
                        if (remembered === empty) {
                            remembered = FocusPropertiesLambda(selectedItem as h0.q_2, 2)
                            composer.g0(remembered)
                        }
                        val focusProperties = remembered as n4.c_2
                        composer.p(false)
                        modifier = androidx.compose.ui.focus.a_2.a(modifier, focusProperties)
                    }
                    composer.p(false)
                    composer.W(1864194955)
                    // Unlike variant 0, the action is also rebuilt when the selectedState object
                    // itself changes.
                    val keysChanged = composer.g(selected) or composer.g(item)
                    var onClick = composer.L()
                    if (keysChanged || onClick === empty) {
                        onClick = SetStringStateAction(item, selected, 1)
                        composer.g0(onClick)
                    }
                    val clickAction = onClick as n4.a_2
                    composer.p(false)
                    SettingsTab(item, isSelected, modifier, clickAction, composer, 0)
                    composer.p(false)
                } else {
                    composer.R()
                }
                return Z3.o_2.a
            }
            else -> {
                val itemScope = scopeArg as x.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Q.o_2
                val changed = (changerArgValue(changedArg))
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (composer.g(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.e(index)) 32 else 16)
                }
                if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
                    val number = (items[index] as Number).toInt()
                    composer.W(541877998)
                    // Here focusState and selectedItem hold the index states set by the second
                    // constructor.
                    val indexState = focusState as Q.b0_2
                    val isSelected = index == indexState.f()
                    // With f() = 2, row 2 is selected whatever the section is, but active only
                    // while the section is SeriesSection.Seasons.
                    val isActive = (selectedState.value as SeriesSection?) == SeriesSection.Seasons && index == indexState.f()
                    composer.W(1818604491)
                    // The index counts as changed unless its flags say it is stable and unchanged
                    val stateChanged = composer.g(indexState) or
                        // Example: if dirty and 0x30 is 32, the inner test fails and stateChanged
                        // is true; if it is 16 with 0x40 clear, 0x10 xor 0x30 = 32 passes and the
                        // index adds nothing.
                        !((((dirty and 0x70) xor 0x30) <= 32 || !composer.e(index)) && (dirty and 0x30) != 32)
                    val linkedIndexState = selectedItem as Q.b0_2
                    val keysChanged = stateChanged or composer.g(linkedIndexState)
                    var onClick = composer.L()
                    if (keysChanged || onClick === Q.k_2.a) {
                        // The action captures the row index and both index states, so it is
                        // rebuilt whenever either state or the index may differ.
                        onClick = SelectIndexAction(index, indexState, linkedIndexState)
                        composer.g0(onClick)
                    }
                    val clickAction = onClick as n4.a_2
                    composer.p(false)
                    SeasonNumberTab(number, isSelected, isActive, clickAction, composer, 0)
                    composer.p(false)
                } else {
                    composer.R()
                }
                return Z3.o_2.a
            }
        }
    }

    private fun changerArgValue(changedArg: Any?): Int = (changedArg as Number).toInt()
}
