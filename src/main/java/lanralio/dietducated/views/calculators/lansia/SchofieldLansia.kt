/*
 * Collects a weight and a sex choice and sends them as extras to SchofieldLansiaResult. Unlike the
 * Harris-Benedict screen, it gathers no height, age or multipliers. jkel is changed by the two sex
 * boxes and read when btn_hitung is tapped.
 */
package lanralio.dietducated.views.calculators.lansia

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

import kotlinx.android.synthetic.main.activity_calc_lansia_schofield.*

class SchofieldLansia : AppCompatActivity() {

    // Starts as "L"; the result screen takes its second formula for any value other than exactly
    // "L".
    private var jkel = "L"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_lansia_schofield)

        //Button Back
        img_back.setOnClickListener {
            finish()
        }

        //Pilih Jenis Kelamin
        ctn_laki.setOnClickListener {
            // Switches only away from "P", keeping both backgrounds in step with jkel so that
            // repeat taps have no effect.
            if (jkel == "P") {
                jkel = "L"
                ctn_laki.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                ctn_perempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }
        }
        ctn_perempuan.setOnClickListener {
            if (jkel == "L") {
                jkel = "P"
                ctn_laki.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctn_perempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue)
            }
        }

        btn_hitung.setOnClickListener {
            // The only check is for an empty field; the text is parsed as a Double only after it
            // passes.
            if (edt_berat_badan.text.isEmpty()) {
                edt_berat_badan.requestFocus()
                edt_berat_badan.error = resources.getString(R.string.harap_lengkapi)
            } else {
                val intent = Intent(this, SchofieldLansiaResult::class.java)
                intent.putExtra("jkel", jkel)
                intent.putExtra("bb", edt_berat_badan.text.toString().toDouble())

                startActivity(intent)
            }
        }
        // Resets only the weight; jkel stays as chosen.
        txt_reset.setOnClickListener {
            edt_berat_badan.setText("")

            edt_berat_badan.requestFocus()
        }

    }
}
