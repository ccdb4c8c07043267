/*
 * Takes a body weight typed by the user, checks that it parses as a number and opens
 * HollidaySegarResult with that weight.
 */
package lanralio.dietducated.views.calculators.waterrequirement

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

import kotlinx.android.synthetic.main.activity_calc_water_holliday_segar.*

class HollidaySegar : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_water_holliday_segar)

        btn_hitung.setOnClickListener {
            if (edt_berat_badan.text.toString().toDoubleOrNull() == null) {
                edt_berat_badan.requestFocus()
                edt_berat_badan.error = resources.getString(R.string.harap_lengkapi)
            } else {
                val intent = Intent(this, HollidaySegarResult::class.java)
                // The "bb" key must match the key read by getDoubleExtra in HollidaySegarResult.
                intent.putExtra("bb", edt_berat_badan.text.toString().toDouble())
                startActivity(intent)
            }
        }

        txt_reset.setOnClickListener {
            edt_berat_badan.setText("")
            edt_berat_badan.requestFocus()
        }

        img_back.setOnClickListener{ finish() }
    }
}
