/*
 * Launches MainActivity at a fixed phone size and density and prints its title, its tab names and
 * the titles of the official-faucet cards laid out on the first tab. It then draws the whole
 * window into a bitmap and writes it as a PNG. NATIVE graphics mode has Robolectric draw real
 * pixels into the canvas, which the saved image depends on.
 */
package com.elronix.claimmultifaucet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as its launcher would, in Robolectric: prints the first screen and saves it to
 * target/screenshot.png. Run it with the start command in the README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        // visible() attaches the window so views are measured and laid out, and root.width and
        // root.height below depend on that.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        println(activity.title)
        println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
        val grid = activity.findViewById<RecyclerView>(R.id.rv_faucet_oficiales)
        println("Shown on the first tab:")
        // childCount counts only the cards the RecyclerView has laid out, so this prints what fits
        // on the screen, not the whole list.
        for (i in 0 until grid.childCount) {
            println("  " + grid.getChildAt(i).findViewById<TextView>(R.id.faucet_oficial_title_id).text)
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening the stream fails if no target
        // folder exists there. PNG is lossless, so the quality argument of 100 is ignored.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }
}
