/*
 * Collects a nursing mother's age, weight, height and three dropdown choices, checks the age, and
 * opens MenyusuiResult with the values as Intent extras. The spinner listeners write their picks
 * into fields of the activity. The calculate button reads those fields together with the text
 * boxes when it is tapped, so the extras carry whatever was last selected. The keys bb, tb, umur,
 * usiamenyusui, stres and aktifitas must match the ones MenyusuiResult reads.
 */
package lanralio.dietducated.views.calculators.ibuhamilmenyusui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

import kotlinx.android.synthetic.main.activity_calc_ibu_menyusui.*

class Menyusui : AppCompatActivity() {
    // Holds the raw spinner position, not a mapped value. MenyusuiResult.akg only checks whether
    // it is 0 or anything else.
    private var usiaMenyusuiVal: Int = 0
    // Starts at 0.0 and is overwritten by the stress spinner listener, which Android normally
    // calls once for the initial position 0 after layout.
    private var stresVal = 0.0
    // Starts at 0.0 but becomes 1.2 once the activity spinner reports its initial position 0.
    private var aktifitasVal = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_ibu_menyusui)

        img_back.setOnClickListener {
            finish()
        }

        // Entries come from menyusui_array, so the order of that resource decides which entry
        // counts as position 0.
        val adapterMenyusui = ArrayAdapter.createFromResource(
                this,
                R.array.menyusui_array,
                R.layout.item_spinner
        )
        adapterMenyusui.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_trisemester.adapter = adapterMenyusui
        spinner_trisemester.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                usiaMenyusuiVal = pos
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        val adapterStres = ArrayAdapter.createFromResource(
                this,
                R.array.stres_array,
                R.layout.item_spinner
        )
        adapterStres.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_stres.adapter = adapterStres
        spinner_stres.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // Maps each list position to a fixed factor. Several positions share a value (1
                // and 5 both give 0.1), and a position outside 0..15 leaves the previous value in
                // place, so stres_array must stay in step with this table.
                when (pos) {
                    0 -> stresVal = 0.0
                    1 -> stresVal = 0.1
                    2 -> stresVal = 0.25
                    3 -> stresVal = 0.45
                    4 -> stresVal = 0.15
                    5 -> stresVal = 0.1
                    6 -> stresVal = 0.15
                    7 -> stresVal = 0.05
                    8 -> stresVal = 0.5
                    9 -> stresVal = 0.7
                    10 -> stresVal = 1.0
                    11 -> stresVal = 0.3
                    12 -> stresVal = 0.4
                    13 -> stresVal = 0.2
                    14 -> stresVal = 0.25
                    15 -> stresVal = 0.15
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        val adapterAktifitas = ArrayAdapter.createFromResource(
                this,
                R.array.aktifitas_array,
                R.layout.item_spinner
        )
        adapterAktifitas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_aktifitas.adapter = adapterAktifitas
        spinner_aktifitas.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // Uses the same position-to-factor scheme as the stress list. Position 0 gives a
                // larger factor than position 1, so the table follows the order of aktifitas_array
                // rather than rising values.
                when (pos) {
                    0 -> aktifitasVal = 1.2
                    1 -> aktifitasVal = 1.0
                    2 -> aktifitasVal = 1.375
                    3 -> aktifitasVal = 1.55
                    4 -> aktifitasVal = 1.725
                    5 -> aktifitasVal = 1.9
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        btn_hitung.setOnClickListener {
            // The number check comes first so the later toInt() calls never run on blank or
            // unreadable text. Accepted ages are 13..64, which lines up with the age bands in
            // MenyusuiResult.akg.
            when {
                edt_umur.text.toString().toIntOrNull() == null -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.harap_lengkapi)
                }
                edt_umur.text.toString().toInt() < 13 -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.usia_hamil_min)
                }
                edt_umur.text.toString().toInt() > 64 -> {
                    edt_umur.requestFocus()
                    edt_umur.error = resources.getString(R.string.usia_hamil_maks)
                }
                // A missing or unreadable weight or height is sent as 0.0. The result screen
                // treats that as "no BMR" and still shows the daily needs, which depend only on age
                // and nursing period.
                edt_berat_badan.text.toString().toDoubleOrNull() == null || edt_tinggi_badan.text.toString().toDoubleOrNull() == null -> {
                    // Both sizes go out as 0.0 even when only one is unreadable. For example,
                    // weight 55 with a blank height sends bb 0.0 and tb 0.0.
                    startActivity(Intent(this@Menyusui, MenyusuiResult::class.java).apply {
                        putExtra("bb", 0.0)
                        putExtra("tb", 0.0)
                        // Parsing cannot fail here because the first branch already proved the age
                        // text is an integer. It is sent as a Double because the result screen
                        // reads it with getDoubleExtra.
                        putExtra("umur", edt_umur.text.toString().toDouble())
                        putExtra("usiamenyusui", usiaMenyusuiVal)
                        putExtra("stres", stresVal)
                        putExtra("aktifitas", aktifitasVal)
                    })
                }
                else -> {
                    startActivity(Intent(this@Menyusui, MenyusuiResult::class.java).apply {
                        putExtra("bb", edt_berat_badan.text.toString().toDouble())
                        putExtra("tb", edt_tinggi_badan.text.toString().toDouble())
                        putExtra("umur", edt_umur.text.toString().toDouble())
                        putExtra("usiamenyusui", usiaMenyusuiVal)
                        putExtra("stres", stresVal)
                        putExtra("aktifitas", aktifitasVal)
                    })
                }
            }
        }

        // Clears only the three text boxes and returns focus to the first one. Spinner selections
        // and the stored fields keep their values.
        txt_reset.setOnClickListener {
            edt_berat_badan.setText("")
            edt_tinggi_badan.setText("")
            edt_umur.setText("")
            edt_berat_badan.requestFocus()
        }
    }
}
