/*
 * Collects a pregnant user's age, optional weight and height, trimester, stress level and activity
 * level, then launches HamilResult with them as intent extras. The three spinners are filled from
 * string-array resources. Their listeners turn the chosen position into trisemester_val, stres_val
 * and aktifitas_val, which the calculate button reads at click time. Age must be a whole number
 * from 13 to 64 before anything is sent, while weight and height may be left out. The reset link
 * clears only the text fields, so spinner choices and the values they set carry over.
 */
package lanralio.dietducated.views.calculators.ibuhamilmenyusui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

class Hamil : AppCompatActivity() {
    /**
     * Trimester number from 1 to 3, kept one above the spinner position. It starts at 1 so that
     * the first entry is the default before any selection event.
     */
    private var trisemester_val = 1
    /**
     * Stress factor chosen by position in stres_array and sent as the stres extra.
     */
    private var stres_val = 0.0
    /**
     * Activity multiplier that stays 0.0 until the activity spinner reports a selection.
     */
    private var aktifitas_val = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_ibu_hamil)

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        ArrayAdapter.createFromResource(
            this,
            R.array.trisemester_array,
            R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<Spinner>(R.id.spinner_trisemester).adapter = adapter
        }

        findViewById<Spinner>(R.id.spinner_trisemester).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 maps to trimester 1 and position 2 to trimester 3.
                trisemester_val = position+1
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        ArrayAdapter.createFromResource(
            this,
            R.array.stres_array,
            R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<Spinner>(R.id.spinner_stres).adapter = adapter
        }

        findViewById<Spinner>(R.id.spinner_stres).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each position in stres_array maps to a fixed factor, so reordering the entries
                // in that resource changes the factors sent. A position above 15 leaves the
                // previous value in place.
                when(position){
                    0 -> stres_val = 0.0
                    1 -> stres_val = 0.1
                    2 -> stres_val = 0.25
                    3 -> stres_val = 0.45
                    4 -> stres_val = 0.15
                    5 -> stres_val = 0.1
                    6 -> stres_val = 0.15
                    7 -> stres_val = 0.05
                    8 -> stres_val = 0.5
                    9 -> stres_val = 0.7
                    10 -> stres_val = 1.0
                    11 -> stres_val = 0.3
                    12 -> stres_val = 0.4
                    13 -> stres_val = 0.2
                    14 -> stres_val = 0.25
                    15 -> stres_val = 0.15
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        ArrayAdapter.createFromResource(
            this,
            R.array.aktifitas_array,
            R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<Spinner>(R.id.spinner_aktifitas).adapter = adapter
        }

        findViewById<Spinner>(R.id.spinner_aktifitas).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 gives 1.2 and position 1 gives 1.0, so the entry order in
                // aktifitas_array must match this table. Any other position keeps the prior value.
                when(position){
                    0 -> aktifitas_val = 1.2
                    1 -> aktifitas_val = 1.0
                    2 -> aktifitas_val = 1.375
                    3 -> aktifitas_val = 1.55
                    4 -> aktifitas_val = 1.725
                    5 -> aktifitas_val = 1.9
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        findViewById<Button>(R.id.btn_hitung).setOnClickListener {
            // Branches are tried top to bottom and only the first match runs, so an age error
            // stops the launch even when the other fields are filled.
            when {
                // The number check must come first because the next two branches parse this text as
                // an Int.
                findViewById<EditText>(R.id.edt_umur).text.toString().toIntOrNull() == null -> {
                    findViewById<EditText>(R.id.edt_umur).requestFocus()
                    findViewById<EditText>(R.id.edt_umur).error = resources.getString(R.string.harap_lengkapi)
                }
                // For example, "12" fails here and "65" fails the next branch, so only 13 through
                // 64 get past both checks.
                findViewById<EditText>(R.id.edt_umur).text.toString().toInt() < 13 -> {
                    findViewById<EditText>(R.id.edt_umur).requestFocus()
                    findViewById<EditText>(R.id.edt_umur).error = resources.getString(R.string.usia_hamil_min)
                }
                findViewById<EditText>(R.id.edt_umur).text.toString().toInt() > 64 -> {
                    findViewById<EditText>(R.id.edt_umur).requestFocus()
                    findViewById<EditText>(R.id.edt_umur).error = resources.getString(R.string.usia_hamil_maks)
                }
                // If either weight or height is blank or not a number, both are sent as 0.0.
                // HamilResult treats 0.0 as missing and shows "N/A" instead of BMR.
                findViewById<EditText>(R.id.edt_berat_badan).text.toString().toDoubleOrNull() == null || findViewById<EditText>(R.id.edt_tinggi_badan).text.toString().toDoubleOrNull() == null -> {
                    val intent = Intent(this, HamilResult::class.java)
                    intent.putExtra("bb", 0.0)
                    intent.putExtra("tb", 0.0)
                    intent.putExtra("umur", findViewById<EditText>(R.id.edt_umur).text.toString().toDouble())
                    intent.putExtra("trisemester",trisemester_val)
                    intent.putExtra("stres",stres_val)
                    intent.putExtra("aktifitas",aktifitas_val)
                    startActivity(intent)
                }
                else -> {
                    val intent = Intent(this, HamilResult::class.java)
                    // Both parses succeed because the previous branch already caught a weight or
                    // height that is blank or not a number.
                    intent.putExtra("bb", findViewById<EditText>(R.id.edt_berat_badan).text.toString().toDouble())
                    intent.putExtra("tb", findViewById<EditText>(R.id.edt_tinggi_badan).text.toString().toDouble())
                    intent.putExtra("umur", findViewById<EditText>(R.id.edt_umur).text.toString().toDouble())
                    intent.putExtra("trisemester",trisemester_val)
                    intent.putExtra("stres",stres_val)
                    intent.putExtra("aktifitas",aktifitas_val)
                    startActivity(intent)
                }
            }
        }

        findViewById<TextView>(R.id.txt_reset).setOnClickListener {
            findViewById<EditText>(R.id.edt_berat_badan).setText("")
            findViewById<EditText>(R.id.edt_tinggi_badan).setText("")
            findViewById<EditText>(R.id.edt_umur).setText("")
            // Focus returns to weight, the first field, so the user can start over.
            findViewById<EditText>(R.id.edt_berat_badan).requestFocus()
        }
    }
}
