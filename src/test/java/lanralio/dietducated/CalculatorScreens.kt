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

/** BMI classes of both BMI result screens. Height 200 cm makes the BMI weight / 4 (BMI in the comment).
 *  Rows: weight, WHO, Asia, Kemenkes. */
val bmiClassRows = listOf(
    listOf("60", "Kurus Tingkat Berat", "Kurus (underweight)", "Kekurangan berat badan tingkat berat"),      // 15
    listOf("66", "Kurus Tingkat Sedang", "Kurus (underweight)", "Kekurangan berat badan tingkat berat"),     // 16.5
    listOf("70", "Kurus Tingkat Ringan", "Kurus (underweight)", "Kekurangan berat badan tingkat ringan"),    // 17.5
    listOf("73.76", "Kurus Tingkat Ringan", "Kurus (underweight)", "Kekurangan berat badan tingkat ringan"), // 18.44
    listOf("88", "Normal", "Normal", "Normal"),                                                              // 22
    listOf("96", "Normal", "Gemuk (Overweight)", "Normal"),                                                  // 24
    listOf("100", "Pre-Obesitas", "Gemuk (Overweight)", "Normal"),                                           // 25
    listOf("104", "Pre-Obesitas", "Gemuk (Overweight)", "Kelebihan berat badan ringan"),                     // 26
    listOf("112", "Pre-Obesitas", "Obesitas", "Kelebihan berat badan berat"),                                // 28
    listOf("128", "Obesitas Kelas 1", "Obesitas", "Kelebihan berat badan berat"),                            // 32
    listOf("148", "Obesitas Kelas 2", "Obesitas", "Kelebihan berat badan berat"),                            // 37
    listOf("164", "Obesitas Kelas 3", "Obesitas", "Kelebihan berat badan berat"),                            // 41
)
