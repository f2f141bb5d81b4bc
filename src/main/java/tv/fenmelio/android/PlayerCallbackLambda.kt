/*
 * Bundles five one-argument callbacks that share four untyped fields, with variant choosing how
 * source, callback, targetDestination and extra are cast and used. The IntArray constructor always
 * sets variant 0, and the other constructor takes the variant explicitly. A field of the wrong
 * type therefore shows up only when invoke casts it. The variants forward one list item, hand a
 * list to scope.o, apply a chosen index, seek an ExoPlayer by an offset, and register a
 * PlayerErrorListener on a player.
 */
package tv.fenmelio.android

import androidx.media3.exoplayer.ExoPlayer
import tv.fenmelio.android.data.CatalogItem

class PlayerCallbackLambda : (Any?) -> Any? {
    constructor(source: v4.b_2<*>, callback: (Any?) -> Any?, extra: IntArray, target: (Any?) -> Any?) {
        this.variant = 0
        this.source = source
        this.callback = callback
        this.extra = extra
        this.targetDestination = target
    }

    val variant: Int

    val targetDestination: Any?

    val source: Any?

    val callback: Any?

    val extra: Any?

    constructor(source: Any?, callback: Any?, targetDestination: Q.W_2, extra: Any?, variant: Int) {
        this.variant = variant
        this.source = source
        this.callback = callback
        this.targetDestination = targetDestination
        this.extra = extra
    }

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val localFileItems = source as v4.b_2<*>
                // An empty list returns before callback or extra are touched, so extra[0] keeps
                // its old value and targetDestination is not called.
                if (localFileItems.isEmpty()) return Unit
                (callback as (Any?) -> Any?).invoke(false)
                (extra as IntArray)[0] = 0
                // The item passed to targetDestination is whatever a4.p_2.r0 gives for the list,
                // and it is passed only after callback received false and extra[0] was reset to 0.
                val localFileItem = a4.p_2.r0(localFileItems)
                (targetDestination as (Any?) -> Any?).invoke(localFileItem)
                return Unit
            }
            1 -> {
                val scope = p1 as x.f_2
                val items = source as List<*>
                val count = items.size
                val contentType = A4.t_2(14)
                val onClick = p.H_2(14, contentType, items)
                val onLongClick = ItemTypeProvider(9, items)
                val currentIndex = extra as Q.W_2
                val onItemSelected = callback as Q.b0_2
                val onLongClick2 = targetDestination as Q.b0_2
                val title = ItemContentRenderer(items, onItemSelected, onLongClick2, currentIndex)
                // The count, both builders and the ItemContentRenderer go to scope.o in one call.
                // The renderer is wrapped by Y.d_2 with the literal -1091073711 and true, and all
                // three share the same items list.
                scope.o(count, onClick, onLongClick, Y.d_2(-1091073711, title, true))
                return Unit
            }
            2 -> {
                val it = p1 as Int
                val highlightedIndex = targetDestination as Q.b0_2
                val currentIndex = extra as Q.W_2
                val onItemSelected = callback as (Any?) -> Any?
                highlightedIndex.g(it)
                // When a4.p_2.u0 yields null, onItemSelected is skipped. highlightedIndex has
                // still already taken the index, and currentIndex is still set to false.
                val item = a4.p_2.u0(it, source as List<*>) as CatalogItem?
                if (item != null) {
                    onItemSelected.invoke(item)
                }
                currentIndex.setValue(false)
                return Unit
            }
            // Seeks by the given offset, clamped to the known duration
            3 -> {
                val delta = p1 as Long
                val current = source as ExoPlayer as J1.G_2
                val durRaw = current.F()
                // A raw value equal to one above Long.MIN_VALUE, or zero, or any negative value is
                // treated as no duration.
                val duration = if (durRaw == -9223372036854775807L || durRaw <= 0) null else durRaw
                val target = delta + current.A()
                // Target is delta plus A(), and the bounds given to m3.a_2.k are 0 and the
                // duration, or 0 and Long.MAX_VALUE when there is none. For example, A() of 5000
                // with delta -8000 gives target -3000 against bounds 0 and 60000.
                val clamped = m3.a_2.k(target, 0L, duration ?: Long.MAX_VALUE)
                current.n(5, clamped)
                val onProgress = callback as Q.c0_2
                val controlsVisible = targetDestination as Q.W_2
                val controlsVisibilityKey = extra as Q.b0_2
                onProgress.g(clamped)
                PlayerComposables.setControlsVisible(controlsVisible, true)
                // Each seek writes f() plus one, so two seeks that land on the same clamped
                // position still leave different values in controlsVisibilityKey.
                PlayerComposables.writeIntState(controlsVisibilityKey, controlsVisibilityKey.f() + 1)
                return Unit
            }

            else -> {
                val scope = p1 as Q.E_2
                val localHolder = extra as PlayerViewHolder
                val showControls = callback as Q.W_2
                val errorMessage = targetDestination as Q.W_2

                val listener = PlayerErrorListener(showControls, errorMessage, localHolder)
                val player = source as ExoPlayer as J1.G_2
                // If H() is 3 when this runs, showControls is set to null at once, before the
                // listener is added.
                if (player.H() == 3) {
                    showControls.setValue(null)
                }
                player.m.a(listener)
                // The listener is added to player.m before the C0.i0_2 object is built, and that
                // object receives the same player and listener instances.
                return C0.i0_2(9, player, listener)
            }
        }
    }
}
