/*
 * Reads weight, height in centimetres and a percentage from the launching intent, computes a body
 * mass index, and shows it with three category labels and a weight range. Missing extras default
 * to 0.0. imt does all the work in one pass: it derives the index, maps it through three separate
 * cut-off tables, then formats four numbers to two decimals rounded up.
 */
package lanralio.dietducated.views.calculators.statusgizi

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R
import lanralio.dietducated.views.tracking.InputTargetBB

import java.math.RoundingMode
import java.text.DecimalFormat

class BBIdealLaunchResult : AppCompatActivity() {

    private lateinit var txtStandartKemenkes : TextView
    private lateinit var txtStandartWho : TextView
    private lateinit var txtStandartAsia : TextView
    private lateinit var txtImt : TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_status_gizi_bb_ideal_launch_result)

        txtStandartKemenkes = findViewById(R.id.txt_standart_kemenkes)
        txtStandartWho = findViewById(R.id.txt_standart_who)
        txtStandartAsia = findViewById(R.id.txt_standart_asia)
        txtImt = findViewById(R.id.txt_imt)

        imt(intent.getDoubleExtra("bb", 0.0),
            intent.getDoubleExtra("tb" , 0.0),
            intent.getDoubleExtra("cacat" , 0.0))

        // Finishing here means back from InputTargetBB does not return to this result.
        findViewById<LinearLayout>(R.id.ctn_target).setOnClickListener {
            startActivity(Intent(applicationContext, InputTargetBB::class.java))
            finish()
        }
    }

    private fun imt(mbb: Double, mtb: Double, cacat: Double) {
        // A nonzero percentage inflates the weight first: 60 with 50.0 becomes 60 / 0.5 = 120
        // before dividing by height in metres squared. For 65 and 170 cm with 0.0, 65 / (1.7 *
        // 1.7) gives about 22.49. A height of 0 divides by zero, giving Infinity for a positive
        // weight or NaN when weight is also 0.
        val imt = if(cacat == 0.0) {
            val imt = mbb / (mtb / 100 * (mtb / 100))
            imt
        } else {
            val imt = (mbb / (1-(cacat/100))) / (mtb / 100 * (mtb / 100))
            imt
        }

        // Bands: below 16, 16 to under 17, 17 to under 18.5, then upper bounds at 25, 30, 35 and
        // 40. NaN fails every comparison and gets the empty label; Infinity lands in the last
        // obesity class.
        val imtRang = when {
            imt < 18.5 -> when {
                imt < 16.0 -> {
                    "Kurus Tingkat Berat"
                }
                imt >= 16.0 && imt < 17.0 -> {
                    "Kurus Tingkat Sedang"
                }
                imt in 17.0..18.5 -> {
                    "Kurus Tingkat Ringan"
                }
                else -> {
                    ""
                }
            }
            imt >= 18.5 && imt < 25.0 -> {
                "Normal"
            }
            imt >= 25.0 && imt < 30.0 -> {
                "Pre-Obesitas"
            }
            imt >= 30 -> {
                if(imt >= 30.0 && imt < 35.0) {
                    "Obesitas Kelas 1"
                } else if(imt >= 35.0 && imt < 40.0) {
                    "Obesitas Kelas 2"
                } else {
                    "Obesitas Kelas 3"
                }
            }
            else -> ""
        }

        // Uses lower cut-offs than the first table: 22.49 is Normal here, but 24 is already Gemuk.
        val imtRangAsia = when {
            imt < 18.5 -> {
                "Kurus (underweight)"
            }
            imt >= 18.5 && imt < 23.0 -> {
                "Normal"
            }
            imt >= 23.0 && imt < 27.0 -> {
                "Gemuk (Overweight)"
            }
            imt >= 27 -> {
                "Obesitas"
            }
            else -> ""
        }

        // Boundaries differ from the other tables: Normal includes exactly 25.0, the next band
        // runs above 25 up to 27 inclusive, and anything above 27 gets the last label.
        val imtRangKemenkes = when {
            imt < 18.5 -> {
                if(imt < 17) {
                    "Kekurangan berat badan tingkat berat"
                } else if(imt >= 17.0 && imt < 18.5) {
                    "Kekurangan berat badan tingkat ringan"
                } else {
                    ""
                }
            }
            imt >= 18.5 && imt <= 25.0 -> {
                "Normal"
            }
            imt >= 25.0 -> {
                if (imt > 25 && imt in 25.0..27.0) {
                    "Kelebihan berat badan ringan"
                } else {
                    "Kelebihan berat badan berat"
                }
            }
            else -> ""
        }

        // The range depends on height alone: 25, 21.75 and 18.5 times height in metres squared.
        // For 170 cm this is 72.25, 62.8575 and 53.465, shown as 72.25, 62.86 and 53.47 because
        // CEILING rounds any further decimals up; the pattern also drops trailing zeros, so 72.0
        // shows as 72.
        val tertinggi = (25 * mtb / 100 * mtb / 100)
        val ideal = (21.75 * mtb / 100 * mtb / 100)
        val terendah = (18.5 * mtb / 100 * mtb / 100)
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING
        findViewById<TextView>(R.id.txt_bb_tertinggi).text = df.format(tertinggi).toString()
        findViewById<TextView>(R.id.txt_bb_ideal).text = df.format(ideal).toString()
        findViewById<TextView>(R.id.txt_bb_terendah).text = df.format(terendah).toString()
        txtImt.text = df.format(imt).toString()
        txtStandartWho.text = imtRang
        txtStandartAsia.text = imtRangAsia
        txtStandartKemenkes.text = imtRangKemenkes
    }
}
