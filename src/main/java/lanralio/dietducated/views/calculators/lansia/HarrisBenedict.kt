/*
 * Collects weight, height, age, a sex choice and two spinner choices, turns each spinner position
 * into a numeric multiplier, and passes everything as Double extras to HarrisBenedictResult, which
 * does all the arithmetic. The fields stres_val, aktifitas_val and jkel are written by the
 * listeners registered in onCreate and read only when btn_hitung is tapped, so the values sent are
 * whatever those listeners last set. Validation runs field by field and stops at the first
 * problem, focusing that field and setting its error text. An age below 60 also blocks the launch.
 */
package lanralio.dietducated.views.calculators.lansia

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

import kotlinx.android.synthetic.main.activity_calc_lansia_harris_benedict.*

class HarrisBenedict : AppCompatActivity() {

    // Multiplier for the chosen row of stres_array. It starts at 0.0 and changes only when the
    // stress spinner reports a selection, so 0.0 is what gets forwarded until that happens.
    private var stres_val = 0.0
    // Multiplier for the chosen row of aktifitas_array, with the same 0.0 start and the same
    // update rule as stres_val.
    private var aktifitas_val = 0.0
    // Holds "L" or "P" and starts as "L". The result screen runs its first formula only for
    // exactly "L", and any other value takes the second branch.
    private var jkel = "L"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_lansia_harris_benedict)

        //Button Back
        img_back.setOnClickListener {
            finish()
        }

        //Pilih Jenis Kelamin
        ctn_laki.setOnClickListener {
            // Acts only when switching away from "P", so tapping the box that is already selected
            // changes nothing. Both backgrounds are swapped together so that the highlighted box
            // always matches jkel.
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

        //Pilihan Stres
        ArrayAdapter.createFromResource(
                this,
                R.array.stres_array,
                R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner_stres.adapter = adapter
        }

        // Stress factor per position of stres_array
        spinner_stres.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The factor depends only on the position, so reordering or inserting entries in
            // stres_array changes which factor each label produces. A position above 15 matches no
            // branch and leaves the previous value in place.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        stres_val = 1.00
                    }
                    1 -> {
                        stres_val = 1.10
                    }
                    2 -> {
                        stres_val = 1.25
                    }
                    3 -> {
                        stres_val = 1.45
                    }
                    4 -> {
                        stres_val = 1.15
                    }
                    5 -> {
                        stres_val = 1.10
                    }
                    6 -> {
                        stres_val = 1.15
                    }
                    7 -> {
                        stres_val = 1.05
                    }
                    8 -> {
                        stres_val = 1.50
                    }
                    9 -> {
                        stres_val = 1.70
                    }
                    10 -> {
                        stres_val = 2.00
                    }
                    11 -> {
                        stres_val = 1.30
                    }
                    12 -> {
                        stres_val = 1.40
                    }
                    13 -> {
                        stres_val = 1.20
                    }
                    14 -> {
                        stres_val = 1.25
                    }
                    15 -> {
                        stres_val = 1.15
                    }
                }
            }

            // With nothing selected, stres_val keeps the last factor it was given.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        //Pilihan Aktifitas
        ArrayAdapter.createFromResource(
                this,
                R.array.aktifitas_array,
                R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner_aktifitas.adapter = adapter
        }

        // Activity factor per position of aktifitas_array
        spinner_aktifitas.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Uses the same position-to-factor scheme, with six branches for positions 0 to 5. For
            // example, position 2 sets 1.375, which the result screen multiplies into the energy
            // total before applying the stress factor.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        aktifitas_val = 1.20
                    }
                    1 -> {
                        aktifitas_val = 1.00
                    }
                    2 -> {
                        aktifitas_val = 1.375
                    }
                    3 -> {
                        aktifitas_val = 1.550
                    }
                    4 -> {
                        aktifitas_val = 1.725
                    }
                    5 -> {
                        aktifitas_val = 1.9
                    }
                }
            }

            // With nothing selected, aktifitas_val keeps the last factor it was given.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        btn_hitung.setOnClickListener {
            // Checks run in the order weight, height, age. Only the first empty field gets focus
            // and the error, so a user with several blanks sees them one at a time.
            if (edt_berat_badan.text.isEmpty()) {
                edt_berat_badan.requestFocus()
                edt_berat_badan.error = resources.getString(R.string.harap_lengkapi)
            } else if (edt_tinggi_badan.text.isEmpty()) {
                edt_tinggi_badan.requestFocus()
                edt_tinggi_badan.error = resources.getString(R.string.harap_lengkapi)
            } else if (edt_umur.text.isEmpty()) {
                edt_umur.requestFocus()
                edt_umur.error = resources.getString(R.string.harap_lengkapi)
            } else {
                // Age is parsed only after all three fields are known to be non-empty. An age of
                // 59 sets the age error and stops, while 60 goes on to the launch.
                if (edt_umur.text.toString().toDouble() < 60) {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.age_minimum_60_year)
                } else {
                    // The extra keys must match the ones HarrisBenedictResult reads. Each number
                    // is parsed from the field text at tap time, so the values sent are the ones
                    // on screen at that moment.
                    val intent = Intent(this, HarrisBenedictResult::class.java)
                    intent.putExtra("jkel", jkel)
                    intent.putExtra("bb", edt_berat_badan.text.toString().toDouble())
                    intent.putExtra("tb", edt_tinggi_badan.text.toString().toDouble())
                    intent.putExtra("umur", edt_umur.text.toString().toDouble())
                    intent.putExtra("stres", stres_val)
                    intent.putExtra("aktifitas", aktifitas_val)

                    startActivity(intent)
                }
            }
        }
        // Clears only the three text fields; jkel and both spinner factors keep their current
        // values.
        txt_reset.setOnClickListener {
            edt_berat_badan.setText("")
            edt_tinggi_badan.setText("")
            edt_umur.setText("")

            edt_berat_badan.requestFocus()
        }

    }
}
