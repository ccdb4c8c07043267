/*
 * Takes weight and height, checks both parse as numbers, and starts BeratBadanIdealResult with
 * them as "bb" and "tb". Each view is looked up by id on every use rather than held in a field.
 * Prefs decides the back control: when login_state_imt is "0" the back image becomes a plain logo
 * with no click action and the form finishes after launching the result; otherwise tapping the
 * image closes this screen.
 */
package lanralio.dietducated.views.calculators.statusgizi

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs

class BeratBadanIdeal : AppCompatActivity() {

    private var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_status_gizi_berat_badan_ideal)
        prefs = Prefs(this)

        if(prefs?.login_state_imt.equals("0")) findViewById<ImageView>(R.id.img_back).setImageDrawable(resources.getDrawable(R.drawable.logo_plain))
        else findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        findViewById<Button>(R.id.btn_hitung).setOnClickListener {
            // Weight is checked first, so only the first empty or unreadable field gets focus and
            // the error.
            if(findViewById<EditText>(R.id.edt_berat_badan).text.toString().toDoubleOrNull() == null) {
                findViewById<EditText>(R.id.edt_berat_badan).requestFocus()
                findViewById<EditText>(R.id.edt_berat_badan).error = resources.getString(R.string.harap_lengkapi)
            } else {
                if(findViewById<EditText>(R.id.edt_tinggi_badan).text.toString().toDoubleOrNull() == null) {
                    findViewById<EditText>(R.id.edt_tinggi_badan).requestFocus()
                    findViewById<EditText>(R.id.edt_tinggi_badan).error = resources.getString(R.string.harap_lengkapi)
                } else {
                    val intent = Intent(this, BeratBadanIdealResult::class.java)
                    // Both texts were checked to parse as Double; height is in
                    // centimetres.
                    intent.putExtra("bb", findViewById<EditText>(R.id.edt_berat_badan).text.toString().toDouble())
                    intent.putExtra("tb", findViewById<EditText>(R.id.edt_tinggi_badan).text.toString().toDouble())
                    startActivity(intent)

                    // Pairs with the logo swap above: with no working back image, the form is
                    // removed so back from the result does not return to it.
                    if(prefs?.login_state_imt.equals("0")) finish()
                }
            }
        }

        // Clears both fields and returns focus to weight, ready for a new entry.
        findViewById<TextView>(R.id.txt_reset).setOnClickListener {
            findViewById<EditText>(R.id.edt_berat_badan).setText("")
            findViewById<EditText>(R.id.edt_tinggi_badan).setText("")
            findViewById<EditText>(R.id.edt_berat_badan).requestFocus()
        }
    }
}
