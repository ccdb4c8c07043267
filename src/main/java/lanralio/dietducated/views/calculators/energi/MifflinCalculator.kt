/*
 * Collects the inputs for a Mifflin-St Jeor energy estimate and hands them to
 * MifflinCalculatorResult, which does the arithmetic. Two containers toggle jkel between "L" and
 * "P" and swap their backgrounds. Two spinners turn the chosen row index into stresVal and
 * aktifitasVal. The hitung button checks that weight, height and age parse as numbers, then sends
 * those three values plus jkel and both factors as intent extras. All state lives in the three
 * plain fields, which the listeners update as the user taps and selects.
 */
package lanralio.dietducated.views.calculators.energi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

class MifflinCalculator : AppCompatActivity() {

    private lateinit var ctnLaki : LinearLayout
    private lateinit var ctnPerempuan : LinearLayout
    private lateinit var edtBB : EditText
    private lateinit var edtTB : EditText
    private lateinit var edtUmur : EditText
    private lateinit var btnHitung : Button
    private lateinit var spinnerStres : Spinner
    private lateinit var spinnerAktifitas : Spinner
    private lateinit var txtReset : TextView
    private lateinit var imgBack : ImageView

    /**
     * Only ever "L" or "P", since the two click listeners are the only writers; the result screen
     * takes its "L" branch only for an exact "L" and treats anything else as the other case.
     */
    private var jkel = "L"
    /**
     * 0.0 is not one of the table's factors; it is replaced only when the stress spinner listener
     * reports a position.
     */
    private var stresVal = 0.0
    /**
     * Starts at 1.1, the value of row 0, and changes only through the activity spinner listener.
     */
    private var aktifitasVal = 1.1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_mifflin)

        ctnLaki = findViewById(R.id.ctn_laki_mifflin)
        ctnPerempuan = findViewById(R.id.ctn_perempuan_mifflin)
        edtBB = findViewById(R.id.edt_bb_mifflin)
        edtTB = findViewById(R.id.edt_tb_mifflin)
        edtUmur = findViewById(R.id.edt_umur_mifflin)
        btnHitung = findViewById(R.id.btn_hitung_mifflin)
        spinnerStres = findViewById(R.id.spinner_stres_mifflin)
        spinnerAktifitas = findViewById(R.id.spinner_aktifitas_mifflin)
        txtReset = findViewById(R.id.txt_reset_mifflin)
        imgBack = findViewById(R.id.img_back_mifflin)

        imgBack.setOnClickListener {
            finish()
        }

        ctnLaki.setOnClickListener {
            // The guard makes a tap on the already selected container a no-op, so backgrounds are
            // swapped only on a real change of jkel.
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

        // The listener below maps by position, not by label, so the order and length of
        // stres_array must match branches 0 to 15. A position outside them leaves stresVal at its
        // previous value.
        ArrayAdapter.createFromResource(
            this,
            R.array.stres_array,
            R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerStres.adapter = adapter
        }
        // Stress factor for each entry of stres_array
        spinnerStres.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Several rows share a factor (1 and 5 give 1.1; 4, 6 and 15 give 1.15; 2 and 14
                // give 1.25), so the factor alone does not identify which row was chosen.
                when (position) {
                    0 -> {
                        stresVal = 1.0
                    }
                    1 -> {
                        stresVal = 1.1
                    }
                    2 -> {
                        stresVal = 1.25
                    }
                    3 -> {
                        stresVal = 1.45
                    }
                    4 -> {
                        stresVal = 1.15
                    }
                    5 -> {
                        stresVal = 1.1
                    }
                    6 -> {
                        stresVal = 1.15
                    }
                    7 -> {
                        stresVal = 1.05
                    }
                    8 -> {
                        stresVal = 1.5
                    }
                    9 -> {
                        stresVal = 1.7
                    }
                    10 -> {
                        stresVal = 2.0
                    }
                    11 -> {
                        stresVal = 1.3
                    }
                    12 -> {
                        stresVal = 1.4
                    }
                    13 -> {
                        stresVal = 1.2
                    }
                    14 -> {
                        stresVal = 1.25
                    }
                    15 -> {
                        stresVal = 1.15
                    }
                }
            }

            // Nothing is reset here, so the last reported factor stays in stresVal.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        ArrayAdapter.createFromResource(
            this,
            R.array.aktifitas_mifflin_array,
            R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerAktifitas.adapter = adapter
        }
        // Row 1 is preselected before the listener below is attached. aktifitasVal follows only
        // what the listener reports; for example, position 1 gives 1.2.
        spinnerAktifitas.setSelection(1)
        // Activity factor for each entry of aktifitas_mifflin_array
        spinnerAktifitas.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Positions 0 to 5 map to rising factors from 1.1 to 1.9. aktifitas_mifflin_array
                // must list its rows in the same order, and any other position keeps the previous
                // value.
                when (position) {
                    0 -> {
                        aktifitasVal = 1.1
                    }
                    1 -> {
                        aktifitasVal = 1.2
                    }
                    2 -> {
                        aktifitasVal = 1.375
                    }
                    3 -> {
                        aktifitasVal = 1.55
                    }
                    4 -> {
                        aktifitasVal = 1.725
                    }
                    5 -> {
                        aktifitasVal = 1.9
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        btnHitung.setOnClickListener {
            // Checks run in order weight, height, age, and only the first failing field gets focus
            // and the error, so fixing it may reveal the next one. Empty or non-numeric text gives
            // null here, but zero and negative numbers pass.
            if (edtBB.text.toString().toDoubleOrNull() == null) {
                edtBB.requestFocus()
                edtBB.error = getString(R.string.harap_lengkapi)
            } else if (edtTB.text.toString().toDoubleOrNull() == null) {
                edtTB.requestFocus()
                edtTB.error = getString(R.string.harap_lengkapi)
            } else if (edtUmur.text.toString().toDoubleOrNull() == null) {
                edtUmur.requestFocus()
                edtUmur.error = getString(R.string.harap_lengkapi)
            } else {
                val intent = Intent(this, MifflinCalculatorResult::class.java)
                intent.putExtra("jkel", jkel)
                intent.putExtra("bb", edtBB.text.toString().toDouble())
                intent.putExtra("tb", edtTB.text.toString().toDouble())
                intent.putExtra("umur", edtUmur.text.toString().toDouble())
                intent.putExtra("stres", stresVal)
                intent.putExtra("aktifitas", aktifitasVal)
                startActivity(intent)
            }
        }

        // Only the three text fields are cleared; jkel, both spinner selections and their factors
        // keep their current values.
        txtReset.setOnClickListener {
            edtBB.setText("")
            edtTB.setText("")
            edtUmur.setText("")
            edtBB.requestFocus()
        }
    }
}
