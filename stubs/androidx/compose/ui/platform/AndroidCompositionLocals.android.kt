/*
 * A stand-in for Android Compose's Android composition locals (androidx.compose.ui.platform,
 * Java facade AndroidCompositionLocals_androidKt): the Context, the hosting View and the
 * Configuration. The ComposeView stand-in provides all three for its content.
 */
package androidx.compose.ui.platform

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }

val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }

val LocalConfiguration = staticCompositionLocalOf<Configuration> { error("CompositionLocal LocalConfiguration not present") }
