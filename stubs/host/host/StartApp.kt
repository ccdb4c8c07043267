// The start command's host: Robolectric plays the Android device. This launcher starts the backend
// stand-in, points the app's backend setting at it, opens the manifest's launcher activity and
// follows each screen the app opens, printing its activity and the texts it shows. It plays the
// host's part and no more: a screen of another app (a sign-in chooser, a browser) ends the run.
package host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // As on a device, where libraries such as Retrofit see the Dalvik VM and call back on the main thread.
        System.setProperty("java.vm.name", "Dalvik")
        val backend = BackendStandIn().start()
        System.setProperty("backend.api.url", backend.url)
        System.setProperty("backend.articles.url", backend.url)
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (next != null && screens < 10) {
            val component = next.component
            if (component == null || component.packageName != app.packageName) {
                println("-> leaves the app: ${next.action ?: next}")
                break
            }
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(component.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, next).setup().get()
            settle()
            screens++
            println("== screen ${screens}: ${cls.simpleName}")
            texts(activity.window.decorView).forEach { println("   $it") }
            next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        }
        backend.stop()
    }

    /** Lets the main looper and the app's background requests run for a moment. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        if (view is TextView) return listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }
}
