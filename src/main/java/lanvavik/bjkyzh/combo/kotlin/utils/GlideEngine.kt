/*
 * Adapts Glide to EasyPhotos' ImageEngine so that library loads its pictures through Glide. Each
 * load method does nothing if any argument is null; otherwise it starts an asynchronous Glide
 * request into the view. The private constructor and the synchronized lazy instance give one
 * shared engine.
 */
package lanvavik.bjkyzh.combo.kotlin.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine
import java.util.concurrent.ExecutionException

class GlideEngine private constructor() : ImageEngine {

    override fun loadGif(context: Context?, uri: Uri?, imageView: ImageView?) {
        if (context != null && uri != null && imageView != null) {
            Glide.with(context).asGif().load(uri).into(imageView)
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getCacheBitmap(context: Context?, uri: Uri?, width: Int, height: Int): Bitmap? {
        return if (context != null && uri != null) {
            // get() blocks until Glide has decoded the bitmap at the requested size and raises
            // failures as the declared exceptions. Glide rejects this call on the main thread.
            Glide.with(context).asBitmap().load(uri).submit(width, height).get()
        } else null
    }

    override fun loadPhoto(context: Context?, uri: Uri?, imageView: ImageView?) {
        if (context != null && uri != null && imageView != null) {
            Glide.with(context).load(uri).into(imageView)
        }
    }

    override fun loadGifAsBitmap(context: Context?, uri: Uri?, imageView: ImageView?) {
        if (context != null && uri != null && imageView != null) {
            // asBitmap decodes only a still image, so a GIF shows its first frame here instead of
            // animating.
            Glide.with(context).asBitmap().load(uri).into(imageView)
        }
    }

    companion object {

        val instance: GlideEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GlideEngine() }
    }
}
