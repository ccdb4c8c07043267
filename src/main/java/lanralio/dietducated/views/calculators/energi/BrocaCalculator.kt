/*
 * Collects a sex choice and a height, then opens the Broca result screen with both passed as
 * intent extras. The sex is kept in jkel as "L" or "P". Tapping either container sets jkel and
 * swaps the two backgrounds so only the chosen one uses the blue drawable. The calculate button
 * checks that the height parses as a number before launching. Otherwise it flags the field.
 */
package lanralio.dietducated.views.calculators.energi

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

class BrocaCalculator : AppCompatActivity() {

    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var edtTB: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView
    /**
     * Sent as the "jkel" extra; only "L" and "P" are ever assigned, and the result screen treats
     * every value other than "L" the same way.
     */
    private var jkel = "L"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_broca)

        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtTB = findViewById(R.id.edt_tb)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener { finish() }

        ctnLaki.setOnClickListener {
            // This guard makes a tap on the already selected container do nothing, so backgrounds
            // change only on a real switch.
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

        btnHitung.setOnClickListener {
            // Text such as "" or "abc" fails to parse, so the field gets focus and an error
            // instead of launching; "0" or a negative number passes.
            if (edtTB.text.toString().toDoubleOrNull() == null) {
                edtTB.requestFocus()
                edtTB.error = resources.getString(R.string.harap_lengkapi)
            } else {
                startActivity(Intent(this, BrocaCalculatorResult::class.java).apply {
                    putExtra("jkel", jkel)
                    // Parsing again cannot throw here, because the same text just passed the check
                    // above.
                    putExtra("tb", edtTB.text.toString().toDouble())
                })
            }
        }

        txtReset.setOnClickListener {
            // Only the height is cleared; the chosen sex and its highlighted container stay as
            // they were.
            edtTB.setText("")
        }
    }
}
