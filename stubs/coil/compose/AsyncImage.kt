/*
 * A stand-in for Coil's AsyncImage: loads the image at the model URL off the main thread through
 * the application's image loader and shows it; until then, or when it cannot load, the node is
 * empty.
 */
package coil.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import coil.Coil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val loader = Coil.imageLoader(LocalContext.current)
    val image by produceState<ImageBitmap?>(null, model) {
        value = (model as? String)?.let { withContext(Dispatchers.IO) { loader.load(it) } }
    }
    val shown = image
    if (shown != null) {
        Image(shown, contentDescription, modifier, contentScale = contentScale)
    } else {
        Box(if (contentDescription == null) modifier else modifier.semantics { this.contentDescription = contentDescription })
    }
}
