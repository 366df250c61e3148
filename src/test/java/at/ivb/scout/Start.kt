package at.ivb.scout

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import at.ivb.scout.activity.MainActivity
import at.ivb.scout.view.TouchObservableListView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the host's part of running the app. Robolectric stands in for the
 * device: the local server replacement runs, the location permission is granted and a location set
 * (TestSupport), then the manifest's launcher activity runs and each screen it opens follows, with
 * a PNG of each under target/screens/. Not part of the test suite: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
class Start {

    @Test
    fun start() {
        val app = TestSupport.app()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            TestSupport.waitUntil("${activity.localClassName} to load") {
                activity is MainActivity && activity.findViewById<TouchObservableListView>(R.id.fragment_main_list).let { (it.adapter?.count ?: 0) > it.headerViewsCount }
                        || shadowOf(activity).peekNextStartedActivity() != null
            }
            save(activity)
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun save(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${activity.localClassName}.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${activity.localClassName}: ${file.absolutePath}")
    }
}
