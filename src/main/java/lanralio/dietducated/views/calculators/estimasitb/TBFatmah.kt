/*
 * Collects sex and arm span for an arm-span based height estimate and opens TBFatmahHasil with
 * them. jkel holds the chosen code, "L" or "P". The two sex containers switch it and swap their
 * backgrounds so the chosen one uses the blue ripple. The calculate button sends jkel and the
 * parsed span under the extra keys TBFatmahHasil reads, while reset only empties the span field.
 */
package lanralio.dietducated.views.calculators.estimasitb

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

class TBFatmah : AppCompatActivity() {

    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var edtRentangLengan: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView

    /**
     * Starts as "L", so a user who never taps a sex container is sent as male.
     */
    private var jkel = "L"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbfatmah)

        // Init Component
        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtRentangLengan = findViewById(R.id.edt_rentang_lengan)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        // Jenis Kelamin
        ctnLaki.setOnClickListener {
            // Acts only when the choice changes, so repeated taps on the container that is already
            // chosen do nothing.
            if (jkel == "P") {
                jkel = "L"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }
        }

        ctnPerempuan.setOnClickListener {
            if (jkel == "L") {
                jkel = "P"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue)
            }
        }

        // Button Hitung TB Estimasi Fatmah
        btnHitung.setOnClickListener {
            // Only the number is checked here; the result screen turns a non-positive span into 0.
            if (edtRentangLengan.text.toString().toDoubleOrNull() == null) {
                edtRentangLengan.requestFocus()
                // The field gets focus and error text to point the user at the missing value, and
                // no screen is opened.
                edtRentangLengan.error = resources.getString(R.string.harap_lengkapi)
            } else {
                val intent = Intent(this@TBFatmah, TBFatmahHasil::class.java)
                intent.putExtra("jkel", jkel)
                // Parsing again here cannot fail, because the branch above already rejected text
                // that is not a number.
                intent.putExtra("rentang_lengan", edtRentangLengan.text.toString().toDouble())
                startActivity(intent)
            }
        }

        // Reset Hasil Perhitungan
        txtReset.setOnClickListener {
            // Leaves jkel and the container backgrounds as they are.
            edtRentangLengan.text = Editable.Factory.getInstance().newEditable("")
        }
    }
}
