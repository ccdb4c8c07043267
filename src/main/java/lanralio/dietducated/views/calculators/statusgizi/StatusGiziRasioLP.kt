/*
 * Collects hip and waist circumferences and a sex choice, then opens StatusGiziRasioLPHasil to
 * show the result. The jkel field holds the choice, and the two container listeners switch it and
 * its highlighted background. The calculate button checks that both fields parse as numbers before
 * it sends "jkel", "pinggul" and "pinggang" as intent extras. The result screen reads those keys,
 * so they must stay the same in both files.
 */
package lanralio.dietducated.views.calculators.statusgizi

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

class StatusGiziRasioLP : AppCompatActivity(){

    private lateinit var ctnLaki : LinearLayout
    private lateinit var ctnPerempuan : LinearLayout
    private lateinit var edtLingkarPinggul : EditText
    private lateinit var edtLingkarPinggang : EditText
    private lateinit var btnHitung : Button
    private lateinit var txtReset : TextView
    private lateinit var imgBack : ImageView
    /**
     * Holds "L" or "P" and starts as "L". Only the two container listeners change it. The result
     * screen uses the "L" thresholds only for "L" and the other table for any other value.
     */
    private var jkel = "L"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_status_gizi_rasio_lp)

        ctnLaki = findViewById(R.id.ctn1)
        ctnPerempuan = findViewById(R.id.ctn2)
        edtLingkarPinggul = findViewById(R.id.edt_lingkar_pinggul)
        edtLingkarPinggang = findViewById(R.id.edt_lingkar_pinggang)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener { finish() }

        // The check makes a tap on the container that is already selected do nothing, so the
        // backgrounds swap only when the selection really changes.
        ctnLaki.setOnClickListener {
            if(jkel == "P"){
                jkel = "L"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }
        }

        ctnPerempuan.setOnClickListener {
            if(jkel == "L"){
                jkel = "P"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue)
            }
        }

        // Fields are checked in order, so only the first empty or unreadable one gets focus and
        // the error message.
        btnHitung.setOnClickListener {
            when {
                edtLingkarPinggul.text.toString().toDoubleOrNull() == null -> {
                    edtLingkarPinggul.requestFocus()
                    edtLingkarPinggul.error = resources.getString(R.string.harap_lengkapi)
                }
                edtLingkarPinggang.text.toString().toDoubleOrNull() == null -> {
                    edtLingkarPinggang.requestFocus()
                    edtLingkarPinggang.error = resources.getString(R.string.harap_lengkapi)
                }
                else -> {
                    val intent = Intent(this,StatusGiziRasioLPHasil::class.java)
                    intent.putExtra("jkel",jkel)
                    intent.putExtra("pinggul", edtLingkarPinggul.text.toString().toDouble())
                    intent.putExtra("pinggang", edtLingkarPinggang.text.toString().toDouble())
                    startActivity(intent)
                }
            }
        }

        // Only the two text fields are cleared; jkel and the highlighted container stay as they
        // are.
        txtReset.setOnClickListener {
            edtLingkarPinggul.setText("")
            edtLingkarPinggang.setText("")
            edtLingkarPinggul.requestFocus()
        }
    }
}
