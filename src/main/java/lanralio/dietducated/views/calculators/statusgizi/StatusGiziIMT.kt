/*
 * Collects two numbers from edtBB and edtTB and a percentage chosen in a spinner, then starts
 * StatusGiziIMTHasil with them as the Double extras "bb", "tb" and "cacat". The spinner listener
 * keeps cacat_val in step with the selected position, so the value sent is the one from the last
 * selection. When prefs.login_state_imt is "0", the back image only shows a logo and this form
 * finishes right after launching the result, so it is not left on the back stack. In any other
 * state the back image closes the activity.
 */
package lanralio.dietducated.views.calculators.statusgizi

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
import lanralio.dietducated.contracts.Prefs

class StatusGiziIMT : AppCompatActivity() {

    private var prefs : Prefs? = null
    private lateinit var imgBack : ImageView
    private lateinit var spinnerCacat : Spinner
    private lateinit var edtBB : EditText
    private lateinit var edtTB : EditText
    private lateinit var btnHitung : Button
    private lateinit var txtReset : TextView

    /**
     * Percentage that StatusGiziIMTHasil uses to adjust bb. 0.0 means no adjustment there. It is
     * both the starting value and the value for position 0.
     */
    private var cacat_val = 0.0

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_status_gizi_imt)
        prefs = Prefs(this)

        spinnerCacat = findViewById(R.id.sg_imt_spinner_cacat)
        edtBB 		 = findViewById(R.id.sg_imt_berat_badan)
        edtTB 		 = findViewById(R.id.sg_imt_tinggi_badan)
        btnHitung 	 = findViewById(R.id.sg_imt_btn_hitung)
        txtReset	 = findViewById(R.id.sg_imt_txt_reset)

        imgBack = findViewById(R.id.imgBack)
        if (prefs?.login_state_imt == "0"){
            // In this state no click listener is attached, so tapping the image does nothing.
            imgBack.setImageDrawable(resources.getDrawable(R.drawable.logo_plain))
        } else {
            imgBack.setOnClickListener { finish() }
        }

        /*Spinner Cacat*/
        val cacatAdapter = ArrayAdapter.createFromResource(this,R.array.cacat_array,R.layout.item_spinner)

        cacatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinnerCacat.adapter = cacatAdapter

        spinnerCacat.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView : AdapterView<*>?, view: View?, position: Int, id : Long) {
                // The positions must follow the order of the entries in R.array.cacat_array, so
                // adding or reordering entries there means editing this table. A position not
                // listed leaves cacat_val unchanged.
                when(position){
                    0 -> cacat_val = 0.0
                    1 -> cacat_val = 50.0
                    2 -> cacat_val = 0.7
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

            // With nothing selected, the last value of cacat_val is kept.
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        btnHitung.setOnClickListener {
            when {
                // Only the numbers are checked here. The first empty or unreadable field gets focus
                // and the error, and nothing is launched.
                edtBB.text.toString().toDoubleOrNull() == null -> {
                    edtBB.requestFocus()
                    edtBB.error = resources.getString(R.string.harap_lengkapi)
                }

                edtTB.text.toString().toDoubleOrNull() == null -> {
                    edtTB.requestFocus()
                    edtTB.error = resources.getString(R.string.harap_lengkapi)
                }

                else -> {
                    val i = Intent(this,StatusGiziIMTHasil::class.java)
                    i.putExtra("bb", edtBB.text.toString().toDouble())
                    i.putExtra("tb", edtTB.text.toString().toDouble())
                    i.putExtra("cacat", cacat_val)
                    startActivity(i)

                    // finish comes after startActivity, so the result screen is already on top. In
                    // state "0", going back from the result skips this form.
                    if (prefs?.login_state_imt == "0")
                        finish()
                }
            }
        }

        // Only the two text fields are cleared. The spinner position and cacat_val stay as they
        // were.
        txtReset.setOnClickListener {
            edtBB.setText("")
            edtTB.setText("")
            edtBB.requestFocus()
        }
    }
}
