/*
 * One-line forms of the library calls that the compiled-form Java files make, for those whose
 * Kotlin forms take value classes (Dp, Color ...) and so have names Java cannot call.
 */
@file:JvmName("ComposeInterop")

package tv.fenmelio.android

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

fun size(modifier: Modifier, size: Int): Modifier = modifier.size(size.dp)

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier, tint: Long) = Icon(imageVector, contentDescription, modifier, Color(tint.toULong()))

@Composable
fun CircularProgressIndicator(modifier: Modifier, color: Long, strokeWidth: Int) = CircularProgressIndicator(modifier, Color(color.toULong()), strokeWidth.dp)
