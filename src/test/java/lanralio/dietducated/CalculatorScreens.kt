package lanralio.dietducated

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

// What a user does on a calculator screen, shared by the calculator tests.

fun Activity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)
fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
fun Activity.shown(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.pick(id: Int, position: Int) {
    findViewById<Spinner>(id).setSelection(position)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Fills [input] as a user would, taps its calculate button and opens the [result] screen it started. */
fun <I : Activity, O : Activity> AppTestBase.calculate(
    input: Class<I>, result: Class<O>, button: Int = R.id.btn_hitung, fill: I.() -> Unit
): O {
    val screen = start(input).get()
    screen.fill()
    screen.tap(button)
    val started = nextStarted(screen)
    assertEquals(result.name, started?.component?.className)
    return start(result, started).get()
}
