/*
 * Collects jkel, ulna length and age for the Gauld estimate, checks the two number fields and
 * hands the values to TBGauldHasil through Intent extras. The two sex containers act as a toggle
 * that keeps jkel and the highlighted background in step. The extras keys "jkel", "panjang_ulna"
 * and "umur" must match the keys TBGauldHasil reads.
 */
package lanralio.dietducated.views.calculators.estimasitb

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

class TBGauld : AppCompatActivity() {
    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var edtPanjangUlna: EditText
    private lateinit var edtUmur: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView
    /**
     * Only "L" or "P" is ever stored here, and only the two container clicks change it.
     */
    private var jkel: String = "L" // Set default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbgauld)

        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtPanjangUlna = findViewById(R.id.edt_panjang_ulna)
        edtUmur = findViewById(R.id.edt_umur)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        // Action bar
        imgBack.setOnClickListener{
            finish()
        }

        // Jenis kelamin
        ctnLaki.setOnClickListener {
            // Acts only when switching away from "P", so tapping the container that is already
            // selected changes nothing.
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

        // Buttons
        btnHitung.setOnClickListener {
            // Age is checked before ulna length, so with both fields empty only the age field gets
            // the error. toIntOrNull also rejects decimals such as "30.5". Zero or negative values
            // pass this check and are handled by TBGauldHasil.
            if (edtUmur.text.toString().toIntOrNull() == null) {
                edtUmur.requestFocus()
                edtUmur.error = resources.getString(R.string.harap_lengkapi)
            } else if (edtPanjangUlna.text.toString().toDoubleOrNull() == null) {
                edtPanjangUlna.requestFocus()
                edtPanjangUlna.error = resources.getString(R.string.harap_lengkapi)
            } else {
                val intent = Intent(this, TBGauldHasil::class.java).apply {
                    putExtra("jkel", jkel)
                    putExtra("panjang_ulna", edtPanjangUlna.text.toString().toDouble())
                    putExtra("umur", edtUmur.text.toString().toInt())
                }
                startActivity(intent)
            }
        }

        // Clears only the two text fields; jkel and the highlighted container stay as they are.
        txtReset.setOnClickListener {
            edtPanjangUlna.setText("")
            edtUmur.setText("")
        }

    }
}
