/*
 * A stand-in for Coil's AsyncImage: loads the image at the model URL off the main thread, from the
 * application image loader's memory cache, then its disk cache, then the network (OkHttp), keeps
 * what it fetched in those caches and shows it; until then, or when it cannot load, the node is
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
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import coil.Coil
import coil.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.skia.Image as SkiaImage

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val loader = Coil.imageLoader(LocalContext.current)
    val image by produceState<ImageBitmap?>(null, model) {
        value = (model as? String)?.let { withContext(Dispatchers.IO) { load(loader, it) } }
    }
    val shown = image
    if (shown != null) {
        Image(shown, contentDescription, modifier, contentScale = contentScale)
    } else {
        Box(if (contentDescription == null) modifier else modifier.semantics { this.contentDescription = contentDescription })
    }
}

private val client = OkHttpClient()

private fun load(loader: ImageLoader, url: String): ImageBitmap? = try {
    (loader.memoryCache?.get(url) as? ImageBitmap) ?: run {
        val bytes = loader.diskCache?.read(url)
            ?: client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body!!.bytes().also { loader.diskCache?.write(url, it) } else null
            }
        bytes?.let { SkiaImage.makeFromEncoded(it).toComposeImageBitmap() }?.also { loader.memoryCache?.set(url, it) }
    }
} catch (e: Exception) {
    null
}
