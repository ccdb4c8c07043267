/*
 * Collects four body measurements, checks that each one parses as a number, and opens the result
 * screen with them. onCreate binds the four input fields, a calculate button, a reset link and a
 * back icon. Tapping calculate runs the checks in order and, only when all pass, puts the four
 * values into an Intent under string keys and starts BBBeralOrozcoHasil. Reset blanks all four
 * fields, and back closes the activity.
 */
package lanralio.dietducated.views.calculators.estimasibb

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import lanralio.dietducated.R

class BBBeralOrozco : AppCompatActivity() {
    private lateinit var edtTebalLemakTriceps: EditText
    private lateinit var edtLingkarLenganAtas: EditText
    private lateinit var edtLingkarBetis: EditText
    private lateinit var edtTinggiLutut: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_bbberal_orozco)
        edtTebalLemakTriceps = findViewById(R.id.edt_tebal_lemak_triceps)
        edtLingkarLenganAtas = findViewById(R.id.edt_lingkar_lengan_atas)
        edtLingkarBetis = findViewById(R.id.edt_lingkar_betis)
        edtTinggiLutut = findViewById(R.id.edt_tinggi_lutut)

        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)

        imgBack = findViewById(R.id.img_back)
        imgBack.setOnClickListener {
            finish()
        }

        // Fields are checked from knee height up to triceps skinfold. Only the first empty or
        // unreadable one gets focus and the error, so each tap flags a single field.
        btnHitung.setOnClickListener {
            if (edtTinggiLutut.text.toString().toDoubleOrNull() == null) {
                edtTinggiLutut.requestFocus()
                edtTinggiLutut.error = resources.getString(R.string.harap_lengkapi)
            } else if (edtLingkarBetis.text.toString().toDoubleOrNull() == null) {
                edtLingkarBetis.requestFocus()
                edtLingkarBetis.error = resources.getString(R.string.harap_lengkapi)
            } else if (edtLingkarLenganAtas.text.toString().toDoubleOrNull() == null) {
                edtLingkarLenganAtas.requestFocus()
                edtLingkarLenganAtas.error = resources.getString(R.string.harap_lengkapi)
            } else if (edtTebalLemakTriceps.text.toString().toDoubleOrNull() == null) {
                edtTebalLemakTriceps.requestFocus()
                edtTebalLemakTriceps.error = resources.getString(R.string.harap_lengkapi)
            } else {

                val intent = Intent(this, BBBeralOrozcoHasil::class.java)

                intent.putExtra("tebal_lemak_triceps", edtTebalLemakTriceps.text.toString().toDouble())
                intent.putExtra("lingkar_lengan_atas", edtLingkarLenganAtas.text.toString().toDouble())
                intent.putExtra("lingkar_betis", edtLingkarBetis.text.toString().toDouble())
                intent.putExtra("tinggi_lutut", edtTinggiLutut.text.toString().toDouble())
                // This activity is not finished, so going back from the result returns here with
                // the entered values still in place.
                startActivity(intent)
            }
        }

        txtReset.setOnClickListener {
            edtTebalLemakTriceps.setText("")
            edtLingkarLenganAtas.setText("")
            edtLingkarBetis.setText("")
            edtTinggiLutut.setText("")
        }

    }
}
