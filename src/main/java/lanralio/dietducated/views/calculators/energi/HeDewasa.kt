/*
 * Collects three numeric inputs, a two-way choice held in jkel and two spinner choices, then hands
 * them all to HeDewasaHasil. Two container views act as a radio pair: tapping one switches jkel
 * between "L" and "P" and swaps their backgrounds. Each spinner listener turns the chosen position
 * into a multiplier kept in a field, so the latest selection is what gets sent. Tapping btnHitung
 * checks the three text fields in order and starts HeDewasaHasil only once all three parse as
 * numbers, passing six extras by key.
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

class HeDewasa : AppCompatActivity() {

    /**
     * Only "L" or "P" is ever assigned; it starts as "L", which matches the "L" branch on the
     * receiving side.
     */
    private var jkel="L"
    /**
     * Stays 0.0 until spinnerStres reports a selection; Android's Spinner reports its initial
     * position after layout, which sets 1.0 here.
     */
    private var stres_val= .0
    /**
     * Follows the same pattern as stres_val; position 0 of spinnerAktifitas sets 1.2.
     */
    private var aktifitas_val= .0

    private lateinit var edtBB: EditText
    private lateinit var edtTB: EditText
    private lateinit var edtUmur: EditText
    private lateinit var btnHitung: Button
    private lateinit var spinnerStres: Spinner
    private lateinit var spinnerAktifitas: Spinner
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView
    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_he_dewasa)

        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtBB = findViewById(R.id.edt_bb)
        edtTB = findViewById(R.id.edt_tb)
        edtUmur = findViewById(R.id.edt_umur)
        btnHitung = findViewById(R.id.btn_hitung)
        spinnerStres = findViewById(R.id.spinner_stress)
        spinnerAktifitas = findViewById(R.id.spinner_aktifitas)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        // START custom radio button
        ctnLaki.setOnClickListener {
            // The guard makes a tap on the already chosen container do nothing, so the backgrounds
            // are swapped only when the choice actually changes.
            if (jkel=="P") {
                jkel="L"
                ctnLaki.background=resources.getDrawable(R.drawable.ripple_rect_blue)
                ctnPerempuan.background=resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }
        }

        ctnPerempuan.setOnClickListener {
            // Mirrors the other container: it switches to "P" only from "L".
            if (jkel=="L") {
                jkel="P"
                ctnLaki.background=resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctnPerempuan.background=resources.getDrawable(R.drawable.ripple_rect_blue)
            }
        }
        // END custom radio button



        // START stres
        val adapterStres= ArrayAdapter.createFromResource(this,R.array.stres_array,R.layout.item_spinner)
        adapterStres.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerStres.adapter=adapterStres
        spinnerStres.onItemSelectedListener  = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

                // Maps the spinner position to a multiplier, so it depends on the item order in
                // R.array.stres_array. Positions outside 0 to 15 keep the previous value, and
                // several positions share a value; for example, 1 and 5 both give 1.1. Choosing
                // position 3 sends 1.45.
                when(p2) {
                    0 -> stres_val=1.0
                    1 -> stres_val=1.1
                    2 -> stres_val=1.25
                    3 -> stres_val=1.45
                    4 -> stres_val=1.15
                    5 -> stres_val=1.1
                    6 -> stres_val=1.15
                    7 -> stres_val=1.05
                    8 -> stres_val=1.5
                    9 -> stres_val=1.7
                    10 -> stres_val=2.0
                    11 -> stres_val=1.3
                    12 -> stres_val=1.4
                    13 -> stres_val=1.2
                    14 -> stres_val=1.25
                    15 -> stres_val=1.15
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        // END

        // START akifitas
        val adapterAktifitas= ArrayAdapter.createFromResource(this,R.array.aktifitas_array,R.layout.item_spinner)
        adapterAktifitas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerAktifitas.adapter=adapterAktifitas
        spinnerAktifitas.onItemSelectedListener  = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Maps positions in R.array.aktifitas_array to multipliers in the same way.
                // Position 0 gives 1.2 while position 1 gives 1.0, so the values do not rise with
                // position. Positions beyond 5 keep the old value.
                when(p2) {
                    0 -> aktifitas_val=1.2
                    1 -> aktifitas_val=1.0
                    2 -> aktifitas_val=1.375
                    3 -> aktifitas_val=1.55
                    4 -> aktifitas_val=1.725
                    5 -> aktifitas_val=1.9
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        // END akifitas

        // START button hitung
        btnHitung.setOnClickListener {
            // START validate
            when {
                // Fields are checked in order, and only the first empty or unreadable one gets focus
                // and the error. The others are flagged on later taps.
                edtBB.text.toString().toDoubleOrNull() == null -> {
                    edtBB.requestFocus()
                    edtBB.error = getString(R.string.harap_lengkapi)
                }
                edtTB.text.toString().toDoubleOrNull() == null -> {
                    edtTB.requestFocus()
                    edtTB.error = getString(R.string.harap_lengkapi)
                }
                edtUmur.text.toString().toDoubleOrNull() == null -> {
                    edtUmur.requestFocus()
                    edtUmur.error = getString(R.string.harap_lengkapi)
                }
                else -> {
                    // END validate
                    val gotoDiv = Intent(this, HeDewasaHasil::class.java)
                    // These keys must match the getStringExtra and getDoubleExtra names in
                    // HeDewasaHasil, which fall back to 0.0 for a missing double.
                    gotoDiv.putExtra("jkel",jkel)
                    gotoDiv.putExtra("bb", edtBB.text.toString().toDouble())
                    gotoDiv.putExtra("tb", edtTB.text.toString().toDouble())
                    gotoDiv.putExtra("umur", edtUmur.text.toString().toDouble())
                    gotoDiv.putExtra("stres", stres_val)
                    gotoDiv.putExtra("aktifitas", aktifitas_val)
                    startActivity(gotoDiv)
                }
            }
        }
        // END button hitung

        // START reset
        txtReset.setOnClickListener {
            // Clears only the three text fields; jkel and both spinner selections keep their
            // current values.
            edtBB.setText("")
            edtTB.setText("")
            edtUmur.setText("")
            edtBB.requestFocus()
        }
        // END reset
    }
}
