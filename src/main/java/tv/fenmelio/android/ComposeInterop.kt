/*
 * Library functions that Java calls but cannot reach under their own names (value-class
 * parameters mangle them, or a default argument hides the plain form): one line each.
 */
@file:JvmName("ComposeInterop")

package tv.fenmelio.android

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

fun requestFocus(requester: FocusRequester) = requester.requestFocus()

suspend fun detectTapGestures(scope: PointerInputScope, onTap: (Offset) -> Unit) = scope.detectTapGestures(onTap = onTap)

fun size(modifier: Modifier, size: Int): Modifier = modifier.size(size.dp)

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier, tint: Long) = Icon(imageVector, contentDescription, modifier, Color(tint.toULong()))

@Composable
fun CircularProgressIndicator(modifier: Modifier, color: Long, strokeWidth: Int) = CircularProgressIndicator(modifier, Color(color.toULong()), strokeWidth.dp)
