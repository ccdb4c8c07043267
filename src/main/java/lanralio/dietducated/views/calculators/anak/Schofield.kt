/*
 * Takes sex, age, weight and an optional height for a child, checks them, and opens
 * SchofieldResult with the values as extras. The two sex containers toggle jkel between "L" and
 * "P". The compute button checks the fields in order and stops at the first failure, putting the
 * error on that field. Whether a height was entered sets the age cap: 17 years with a positive
 * height, 18 with the field left empty.
 */
package lanralio.dietducated.views.calculators.anak

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import lanralio.dietducated.R
import kotlinx.android.synthetic.main.activity_calc_anak_schofield.*

/**
 *
 * Activity Form Input Data Diri untuk Metode perhitungan Kebutuhan Energi (anak)
 * menggunakan Rumus Schofield
 *
 * Membuat Class SchofieldResult untuk kalkulasi perhitungan
 *
 */

class Schofield : AppCompatActivity() {

    // Only "L" picks the male constants in SchofieldResult; any other value, "P" included, takes
    // the female branch.
    private var jkel = "L"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_anak_schofield)


        // handle click
        img_back.setOnClickListener {
            finish()
        }
        ctn_laki.setOnClickListener {
            // Acts only on a real change, so tapping the already selected sex does nothing.
            if(jkel == "P"){
                jkel = "L"
                ctn_laki.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                ctn_perempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }
        }
        ctn_perempuan.setOnClickListener {
            if(jkel == "L"){
                jkel = "P"
                ctn_laki.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctn_perempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue)
            }
        }
        btn_hitung.setOnClickListener {
            when {
                edt_umur.text.toString().toDoubleOrNull() == null -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.harap_lengkapi)
                }
                edt_berat_badan.text.toString().toDoubleOrNull() == null -> {
                    edt_berat_badan.requestFocus()
                    edt_berat_badan.error = resources.getString(R.string.harap_lengkapi)
                }
                // A height, when given, must be a number like the other fields.
                edt_tinggi_badan.text.isNotEmpty() && edt_tinggi_badan.text.toString().toDoubleOrNull() == null -> {
                    edt_tinggi_badan.requestFocus()
                    edt_tinggi_badan.error = resources.getString(R.string.harap_lengkapi)
                }
                edt_tinggi_badan.text.isNotEmpty() && edt_tinggi_badan.text.toString().toDouble() > 0 && edt_umur.text.toString().toDouble() > 17 -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.age_maximum_17_year)
                }
                // With no height the limit is 18, so an age of 18 passes and 18.5 does not.
                edt_tinggi_badan.text.isEmpty() && edt_umur.text.toString().toDouble() > 18 -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.age_maximum_18_year)
                }
                else -> {
                    // Bundle data ke Kelompok berikutnya (Hasil kalkulasi)
                    val i = Intent(this, SchofieldResult::class.java)
                    i.putExtra("jkel", jkel)
                    i.putExtra("bb", edt_berat_badan.text.toString().toDouble())
                    // Height is sent as raw text, which may be empty, so the result screen can
                    // tell a missing height apart and switch formulas.
                    i.putExtra("tb", edt_tinggi_badan.text.toString())
                    i.putExtra("umur", edt_umur.text.toString().toDouble())
                    startActivity(i)
                }
            }
        }
        // Clears all three numbers but keeps the selected sex.
        txt_reset.setOnClickListener {
            edt_berat_badan.setText("")
            edt_tinggi_badan.setText("")
            edt_umur.setText("")
            edt_umur.requestFocus()
        }
    }

}
