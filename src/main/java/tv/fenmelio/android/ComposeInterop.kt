/*
 * Library functions that Java calls but cannot reach under their own names (value-class
 * parameters mangle them, or a default argument hides the plain form): one line each.
 */
@file:JvmName("ComposeInterop")

package tv.fenmelio.android

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

fun requestFocus(requester: FocusRequester) = requester.requestFocus()

suspend fun detectTapGestures(scope: PointerInputScope, onTap: (Offset) -> Unit) = scope.detectTapGestures(onTap = onTap)
