/*
 * A one-argument callback whose behaviour is fixed by variant. Variant 0 sets canFocus to false on
 * its FocusProperties argument and returns Unit, variant 1 turns a name into a Charset, and any
 * other value turns a Charset into its name.
 */
package tv.fenmelio.android

import androidx.compose.ui.focus.FocusProperties
import java.nio.charset.Charset

class FocusCharsetLambda(val variant: Int) : (Any?) -> Any?
{
     override fun invoke(p1: Any?): Any?
     {
          when (variant)
          {
               0 -> {
                    val focusRequester = p1 as FocusProperties
                    focusRequester.canFocus = false
                    return Unit
               }
               // Unknown or unsupported charset names yield null
               1 -> {
                    val charsetName = p1 as String
                    return runCatching { Charset.forName(charsetName) }.getOrNull()
               }
               else -> {
                    val charset = p1 as Charset
                    return charset.name()
               }
          }
     }
}
