/*
 * Supplies three fixed text contents as three-argument callbacks that take a scope, a composer and
 * an int flags value. Each one renders a single AppText label and returns Unit. The shared objects
 * in the companion object are the only instances made here, one per variant, so callers reuse them
 * rather than building new ones.
 */
package tv.fenmelio.android

class ButtonContentLambda(val variant: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Q.o_2
        val flags = (p3 as Number).toInt()

        when (variant) {
            0 -> {
                val scope = p1 as v.X_2
                // The mask 0x11 keeps bits 0 and 4, so only a result of exactly 16 reaches the B()
                // check. For example, flags 16 or 18 give 16, while 17 gives 17 and always goes to
                // the AppText call.
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    AppText("Try again", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            1 -> {
                val scope = p1 as v.X_2
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    AppText("Close", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            else -> {
                val scope = p1 as x.b_2
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    val textStyle = (composer.k(N.Q1_2.a) as N.P1_2).k
                    AppText("No subtitles available", null, j0.G_2.d(4288387995L), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 390, 0, 65530)
                }
            }
        }
        return Unit
    }

    companion object {
        val retryButtonContent = ButtonContentLambda(0)

        val closeButtonContent = ButtonContentLambda(1)

        val noSubtitlesContent = ButtonContentLambda(2)
    }
}
