/*
 * Paints content pages in three layers within one Modifier chain; the tint defaults to a shared
 * colour that callers may replace.
 */
package tv.fenmelio.android

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

// Default tint drawn over the page artwork.
val anyTvPageBackgroundColor = Color(0x33000000)

// Shared background for content pages: a solid base, the background
// artwork, and a tint on top.
@Composable
@JvmName("anyTvPageBackground")
fun Modifier.anyTvPageBackground(
    backgroundColor: Color = anyTvPageBackgroundColor,
): Modifier {
    // Modifiers draw in chain order: black goes down first, the cropped artwork covers it, and the
    // tint is drawn over the artwork.
    return this
        .background(Color.Black, RectangleShape)
        .paint(painterResource(R.drawable.bg_main), contentScale = ContentScale.Crop)
        .background(backgroundColor, RectangleShape)
}
