/*
 * load first records the requested url as a view tag, then serves a bitmap from an 8 MB LruCache
 * or fetches it on a three-thread pool. A fetched bitmap is cached and handed to the main thread,
 * where it is shown only if the view's tag still holds the same url. Cache keys join mode and url,
 * so one address loaded as a cover and as a blur makes two entries. The pool, handler and cache
 * are shared by every call.
 */
package com.bytedance.bdtracker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.util.Log
import android.util.LruCache
import android.widget.ImageView
import com.zalratec.hailiangxs.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Image loader: fetches a picture on a background thread and shows it in the view, unless the
 * view was given another address meanwhile (recycled list rows).
 */
class ImageLoader {

    companion object {

        private const val COVER = 0
        private const val ROUND = 1
        private const val BLUR = 2

        private val pool = Executors.newFixedThreadPool(3)
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Sized in bitmap bytes, not entries: a 1000 x 1500 ARGB_8888 cover counts 6,000,000 of
         * the 8,388,608 bytes.
         */
        private val cache = object : LruCache<String, Bitmap>(8 * 1024 * 1024) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
        }

        /** A book cover or any plain picture. */
        fun loadImage(view: ImageView, url: String?) = load(view, url, COVER)

        /** A round avatar. */
        fun loadCircleImage(view: ImageView, url: String?) = load(view, url, ROUND)

        /** The blurred background at the top of the detail page. */
        fun loadBlurImage(view: ImageView, url: String?) = load(view, url, BLUR)

        private fun load(view: ImageView, url: String?, mode: Int) {
            // The tag is set even for an empty url, so a load still pending for the view's
            // previous address finds a different tag and does not show its picture.
            view.setTag(R.id.image_loader_url, url)
            if (url.isNullOrEmpty()) return
            val key = "$mode|$url"
            val cached = cache.get(key)
            if (cached != null) {
                show(view, cached, mode)
                return
            }
            pool.execute {
                // A failed fetch caches nothing and leaves the view unchanged.
                val bitmap = fetch(url, mode) ?: return@execute
                cache.put(key, bitmap)
                mainHandler.post {
                    // Compares against the url this task started with; a row reused for another
                    // book fails the check, though the bitmap stays cached for later.
                    if (url == view.getTag(R.id.image_loader_url)) show(view, bitmap, mode)
                }
            }
        }

        private fun fetch(url: String, mode: Int): Bitmap? {
            val bitmap = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // decodeStream returns null for data it cannot decode, which ends the fetch
                    // the same way as an IOException.
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                Log.w("ImageLoader", "image $url: $e")
                null
            } ?: return null
            // Shrunk to an eighth, the picture is blurred when the view scales it back up.
            return if (mode == BLUR) Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, bitmap.width / 8), Math.max(1, bitmap.height / 8), true) else bitmap
        }

        private fun show(view: ImageView, bitmap: Bitmap, mode: Int) {
            // The circle comes from RoundedBitmapDrawable, so the cached bitmap itself stays
            // square and can serve other modes' shapes unchanged.
            if (mode == ROUND) {
                view.setImageDrawable(RoundedBitmapDrawableFactory.create(view.resources, bitmap)
                        .apply { isCircular = true })
            } else {
                view.setImageBitmap(bitmap)
            }
        }
    }
}
