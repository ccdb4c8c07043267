/*
 * Collects weight, height and a spinner choice, checks that both numbers parse, and starts
 * BBIdealLaunchResult with them as the extras "bb", "tb" and "cacat". The spinner listener keeps
 * cacat_val current, so the click handler reads whatever was last selected. When Prefs reports
 * login_state_imt as "0", the form finishes after launching the result, leaving the result on top
 * instead of this form.
 */
package lanralio.dietducated.views.calculators.statusgizi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.views.main.Main

class BBIdealLaunch : AppCompatActivity() {

    private var prefs: Prefs? = null
    /**
     * Percentage chosen in the spinner; it stays 0.0 until another position is picked, and 0.0
     * makes the result screen use the plain weight over height squared formula.
     */
    private var cacat_val: Double = 0.0

    private lateinit var spinnerCacat : Spinner
    private lateinit var edtBB : EditText
    private lateinit var edtTB : EditText
    private lateinit var btnHitung : Button
    private lateinit var txtReset : TextView
    private lateinit var txtNext : TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_status_gizi_bb_ideal_launch)
        prefs = Prefs(this)

        spinnerCacat = findViewById(R.id.sg_imt_spinner_cacat)
        edtBB = findViewById(R.id.sg_imt_berat_badan)
        edtTB = findViewById(R.id.sg_imt_tinggi_badan)
        btnHitung = findViewById(R.id.sg_imt_btn_hitung)
        txtReset = findViewById(R.id.sg_imt_txt_reset)
        txtNext = findViewById(R.id.txt_next)

        val adapter = ArrayAdapter.createFromResource(
            this,
            R.array.cacat_array, R.layout.item_spinner
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerCacat.adapter = adapter
        spinnerCacat.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each position sets a fixed percentage that the result screen removes from the
                // weight before dividing: position 1 gives 50.0, so a weight of 60 is treated as
                // 60 / (1 - 0.5) = 120. A position past 11 leaves the previous value in place.
                when (position) {
                    0 -> cacat_val = 0.0
                    1 -> cacat_val = 50.0
                    2 -> cacat_val = .7
                    3 -> cacat_val = 2.3
                    4 -> cacat_val = 1.6
                    5 -> cacat_val = 2.7
                    6 -> cacat_val = 5.0
                    7 -> cacat_val = 1.5
                    8 -> cacat_val = 5.9
                    9 -> cacat_val = 4.4
                    10 -> cacat_val = 10.1
                    11 -> cacat_val = 16.0
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Opens Main without finishing this screen, so back returns here.
        txtNext.setOnClickListener {
            startActivity(Intent(applicationContext, Main::class.java ))
        }

        btnHitung.setOnClickListener {
            // Weight is checked before height, so only the first empty or unreadable field gets
            // focus and the error.
            if(edtBB.text.toString().toDoubleOrNull() == null) {
                edtBB.requestFocus()
                edtBB.error = resources.getString(R.string.harap_lengkapi)
            } else {
                if(edtTB.text.toString().toDoubleOrNull() == null) {
                    edtTB.requestFocus()
                    edtTB.error = resources.getString(R.string.harap_lengkapi)
                } else {
                    val intent = Intent(this, BBIdealLaunchResult::class.java)
                    // Both texts were checked to parse as a Double. Height is in
                    // centimetres.
                    intent.putExtra("bb", edtBB.text.toString().toDouble())
                    intent.putExtra("tb", edtTB.text.toString().toDouble())
                    intent.putExtra("cacat", this@BBIdealLaunch.cacat_val)
                    startActivity(intent)

                    // If prefs or its login_state_imt value is null, the nullable equals gives
                    // false and the form stays open.
                    if(prefs?.login_state_imt.equals("0")) finish()
                }
            }
        }

        // Clears only the two text fields; the spinner and cacat_val keep their last choice.
        txtReset.setOnClickListener {
            edtBB.setText("")
            edtTB.setText("")
            edtBB.requestFocus()
        }
    }
}
