/*
 * Library functions that Java calls but cannot reach under their own names (value-class
 * parameters mangle them, or a default argument hides the plain form): one line each.
 */
@file:JvmName("ComposeInterop")

package tv.fenmelio.android

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Lets Java callers request focus by passing the requester as an argument.
 */
fun requestFocus(requester: FocusRequester) = requester.requestFocus()

/**
 * Only onTap is passed, so the library's other tap callbacks keep their defaults. The call
 * suspends for as long as the library call does.
 */
suspend fun detectTapGestures(scope: PointerInputScope, onTap: (Offset) -> Unit) = scope.detectTapGestures(onTap = onTap)

/**
 * The default tint reads LocalContentColor at composition, so an untinted icon takes the
 * surrounding content color.
 */
@Composable @JvmName("Icon")
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) = androidx.compose.material3.Icon(imageVector, contentDescription, modifier, tint)

/**
 * Pass a Dp for the single size used for both width and height.
 */
@JvmName("size")
fun size(modifier: Modifier, size: Dp) = modifier.size(size)

/**
 * The two padding overloads share one JVM name and differ only in arity, three parameters here and
 * five below.
 */
@JvmName("padding")
fun padding(modifier: Modifier, horizontal: Dp, vertical: Dp) = modifier.padding(horizontal, vertical)

@JvmName("height")
fun height(modifier: Modifier, height: Dp) = modifier.height(height)

/**
 * The Float is taken as dp, so RoundedCornerShape(8f) rounds every corner by 8 dp.
 */
@JvmName("RoundedCornerShape")
fun RoundedCornerShape(size: Float) = androidx.compose.foundation.shape.RoundedCornerShape(size.dp)

/**
 * Width and height come back packed into one Long, the same form that drawRect's size parameter
 * unpacks with Size(size).
 */
fun getSize(scope: DrawScope): Long = scope.size.packedValue

/**
 * Uses the scope's density, so 2 dp at density 2.5 gives 5 px.
 */
fun toPx(scope: DrawScope, dp: Float): Float = with(scope) { dp.dp.toPx() }

/**
 * color carries a Color's packed bits, and toULong keeps those bits unchanged. topLeft and size
 * are packed the same way as getSize's result.
 */
fun drawRect(scope: DrawScope, color: Long, topLeft: Long, size: Long, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?) =
    scope.drawRect(Color(color.toULong()), Offset(topLeft), Size(size), alpha, style, colorFilter)

@JvmName("padding")
fun padding(modifier: Modifier, start: Dp, top: Dp, end: Dp, bottom: Dp) = modifier.padding(start, top, end, bottom)

@JvmName("width")
fun width(modifier: Modifier, width: Dp) = modifier.width(width)

/**
 * The value is one-based, so 1 picks the first entry of TextAlign.values(). A value of 0, or one
 * past the list's size, throws IndexOutOfBoundsException.
 */
@JvmName("TextAlign")
fun TextAlign(value: Int): TextAlign? = TextAlign.values()[value - 1]

@Composable @JvmName("CircularProgressIndicator")
fun CircularProgressIndicator(modifier: Modifier, color: Color, strokeWidth: Dp) = androidx.compose.material3.CircularProgressIndicator(modifier, color, strokeWidth)

/**
 * Paths are added to the returned builder through addPath before the image is built.
 */
@JvmName("ImageVectorBuilder")
fun ImageVectorBuilder(name: String, defaultWidth: Dp, defaultHeight: Dp, viewportWidth: Float, viewportHeight: Float) = ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight)

/**
 * Wraps the color as a Brush, the type addPath takes for fill and stroke.
 */
@JvmName("SolidColor")
fun SolidColor(value: Color) = androidx.compose.ui.graphics.SolidColor(value)

/**
 * Arguments are forwarded by position, so their order must stay the library's parameter order.
 */
@JvmName("addPath")
fun addPath(builder: ImageVector.Builder, pathData: List<PathNode>, pathFillType: PathFillType, name: String, fill: Brush?, fillAlpha: Float, stroke: Brush?, strokeAlpha: Float, strokeLineWidth: Float, strokeLineCap: StrokeCap, strokeLineJoin: StrokeJoin, strokeLineMiter: Float) =
    builder.addPath(pathData, pathFillType, name, fill, fillAlpha, stroke, strokeAlpha, strokeLineWidth, strokeLineCap, strokeLineJoin, strokeLineMiter)
