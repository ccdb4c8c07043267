/*
 * Reads the six extras sent by MifflinCalculator and displays basal energy and total energy
 * requirement. onCreate binds the views and pulls the extras, then bmr computes both values and
 * writes them straight into the two text views.
 */
package lanralio.dietducated.views.calculators.energi

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

import java.math.RoundingMode
import java.text.DecimalFormat

class MifflinCalculatorResult : AppCompatActivity() {

    private lateinit var txtBeb : TextView
    private lateinit var txtTotKebKalori : TextView
    private lateinit var imgBack : ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_mifflin_result)

        txtBeb = findViewById(R.id.txt_beb)
        txtTotKebKalori = findViewById(R.id.txt_total_keb_kalori)
        imgBack = findViewById(R.id.img_back_mifflin)
        imgBack.setOnClickListener {
            finish()
        }

        // If the extra is missing, toString yields "null", which takes the non-"L" branch; missing
        // doubles fall back to 0.0.
        val jkel: String = intent.getStringExtra("jkel").toString()
        val bb: Double = intent.getDoubleExtra("bb", 0.0)
        val tb: Double = intent.getDoubleExtra("tb", 0.0)
        val umur: Double = intent.getDoubleExtra("umur", 0.0)
        val stres: Double = intent.getDoubleExtra("stres", 0.0)
        val aktifitas: Double = intent.getDoubleExtra("aktifitas", 0.0)

        bmr(jkel, bb, tb, umur, stres, aktifitas)
    }

    private fun bmr(jkel : String, bb: Double, tb: Double, umur: Double, stres: Double, aktifitas: Double) {

        // Mifflin-St Jeor basal energy: +5 for men, -161 for women
        var beb = if (jkel == "L") {
            (10 * bb) + (6.25 * tb) - (5 * umur) + 5
        } else {
            (10 * bb) + (6.25 * tb) - (5 * umur) - 161
        }

        // For example, "L" with bb 70, tb 170 and umur 30 gives beb 700 + 1062.5 − 150 + 5 =
        // 1617.5. With aktifitas 1.375 and stres 1.0, the total is 2224.0625.
        var totKebKalori = beb * aktifitas * stres

        // "#.#" keeps at most one decimal and drops a trailing zero. CEILING rounds toward
        // positive infinity, so 2224.0625 shows as "2224.1", while 1617.5 stays "1617.5".
        val df = DecimalFormat("#.#")
        df.roundingMode = RoundingMode.CEILING

        txtBeb.text = df.format(beb).toString()
        txtTotKebKalori.text = df.format(totKebKalori).toString()
    }
}
