/*
 * Runs the app under Robolectric with native graphics on a 360x640 dp xhdpi screen. It waits until
 * the first screen shows some text, prints those texts, and saves a PNG of the whole window.
 */
package com.zalratec.hailiangxs

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the server stand-in, launches the app's launcher activity
 * under XsApp, prints the texts on the screen and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val activity = startApp()
        waitUntil { texts(activity.window.decorView).isNotEmpty() }
        val root = activity.window.decorView
        println("Screen texts: " + texts(root).joinToString(" | "))
        // The bitmap takes the decor view's laid-out size. A window filling the screen is 720x1280
        // pixels at xhdpi's factor of 2.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/app-start.png")
        // Quality 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
