/*
 * Takes a child's age and its unit, checks it against a range that depends on the unit, and opens
 * NelsonResult with the age and the unit as extras. The unit is kept in kelompokUsia. The two
 * toggle containers switch it between "Bulan" and "Tahun" and repaint the unit label. The compute
 * button reads it when tapped, so the range it checks always matches the highlighted unit.
 */
package lanralio.dietducated.views.calculators.anak

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import lanralio.dietducated.R
import kotlinx.android.synthetic.main.activity_calc_anak_nelson.*

/**
 *
 * Activity Form Input Umur Untuk Metode perhitungan Kebutuhan Energi anak bayi
 * menggunakan Rumus Nelson
 *
 * Membuat Class NelsonResult untuk kalkulasi perhitungan
 *
 */

class Nelson : AppCompatActivity() {

    // Holds exactly "Bulan" or "Tahun". NelsonResult compares it with "Bulan" to pick its month
    // formula, so the spelling must stay the same in both places.
    private var kelompokUsia = "Bulan"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_anak_nelson)

        // handle Click
        this.img_back.setOnClickListener { finish() }
        // Acts only when years are selected, so tapping the months container while months are
        // already active changes nothing.
        this.ctn_under1.setOnClickListener {
            if(kelompokUsia == "Tahun"){
                kelompokUsia = "Bulan"
                txt_satuan_usia.text = kelompokUsia
                this.ctn_under1.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                this.ctn_up1.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }
        }
        this.ctn_up1.setOnClickListener {
            if(kelompokUsia == "Bulan"){
                kelompokUsia = "Tahun"
                txt_satuan_usia.text = kelompokUsia
                this.ctn_up1.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                this.ctn_under1.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }
        }
        this.btn_hitung.setOnClickListener {
            when {
                edt_umur.text.toString().toDoubleOrNull() == null -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.harap_lengkapi)
                }
                // The month range is inclusive: 3 and 12 pass, while 2.5 or 13 are rejected.
                kelompokUsia == "Bulan" && (edt_umur.text.toString().toDouble() < 3 || edt_umur.text.toString().toDouble()  > 12)
                -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.age_between_3_12_month)
                }
                // The year range is 1 to 12 inclusive, so 0.5 with years selected is rejected and
                // is not read as months.
                kelompokUsia == "Tahun" && (edt_umur.text.toString().toDouble() < 1 || edt_umur.text.toString().toDouble() > 12)
                -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.age_between_1_12_year)
                }
                else -> {

                    // Bundle data ke Kelompok berikutnya (Hasil kalkulasi)
                    val i = Intent(this, NelsonResult::class.java)
                    // NelsonResult reads the keys "umur" and "kelompokUsia"; the age goes as a
                    // Double to match its getDoubleExtra.
                    i.putExtra("umur", edt_umur.text.toString().toDouble())
                    i.putExtra("kelompokUsia", kelompokUsia)
                    startActivity(i)

                }
            }
        }
        // Clears only the age; the selected unit and its highlighting stay as they are.
        this.txt_reset.setOnClickListener {
            edt_umur.setText("")
            edt_umur.requestFocus()
        }

    }

}
