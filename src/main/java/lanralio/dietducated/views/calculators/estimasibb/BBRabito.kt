/*
 * Collects four body measurements and a choice of "L" or "P", checks that each measurement parses
 * as a number, and sends them to BBRabitoHasil as extras. jkel is the only state the listeners
 * share. The two container listeners switch it and swap their backgrounds. The calculate button
 * reads it when it builds the Intent.
 */
package lanralio.dietducated.views.calculators.estimasibb

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import lanralio.dietducated.R

class BBRabito : AppCompatActivity() {

    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var edtLingkarPerut: EditText
    private lateinit var edtSubskapular: EditText
    private lateinit var edtLingkarLengan: EditText
    private lateinit var edtLingkarBetis: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView

    /**
     * Only "L" or "P" is ever assigned. Because it starts at "L", the first tap on ctnLaki changes
     * nothing.
     */
    private var jkel: String = "L"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_bbrabito)

        ctnLaki = findViewById(R.id.ctnLaki)
        ctnPerempuan = findViewById(R.id.ctnPerempuan)
        edtLingkarPerut = findViewById(R.id.edt_lingkar_perut)
        edtSubskapular = findViewById(R.id.edt_subskapular)
        edtLingkarLengan = findViewById(R.id.edt_lingkar_lengan)
        edtLingkarBetis = findViewById(R.id.edt_lingkar_betis)
        btnHitung = findViewById(R.id.btnHitung)
        txtReset = findViewById(R.id.txtReset)
        imgBack = findViewById(R.id.imgBack)

        imgBack.setOnClickListener { finish() }

        // The guard turns a tap on the already selected container into a no-op, so backgrounds are
        // swapped only when jkel actually changes. The blue drawable marks the selected side and
        // blue-grey marks the other.
        ctnLaki.setOnClickListener {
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

        btnHitung.setOnClickListener {
            // Fields are checked in this order: arm, abdomen, calf, then subscapular. Only the
            // first empty or unreadable one gets focus and an error on each tap.
            if (edtLingkarLengan.text.toString().toDoubleOrNull() == null) {
                edtLingkarLengan.requestFocus()
                edtLingkarLengan.error = resources.getString(R.string.harap_lengkapi)
            } else if (edtLingkarPerut.text.toString().toDoubleOrNull() == null) {
                edtLingkarPerut.requestFocus()
                edtLingkarPerut.error = resources.getString(R.string.harap_lengkapi)
            } else if (edtLingkarBetis.text.toString().toDoubleOrNull() == null){
                edtLingkarBetis.requestFocus()
                edtLingkarBetis.error = resources.getString(R.string.harap_lengkapi)
            } else if (edtSubskapular.text.toString().toDoubleOrNull() == null){
                edtSubskapular.requestFocus()
                edtSubskapular.error = resources.getString(R.string.harap_lengkapi)
            } else {
                val i = Intent(this@BBRabito, BBRabitoHasil::class.java)
                i.putExtra("jkel", jkel)
                i.putExtra("lingkar_perut", edtLingkarPerut.text.toString().toDouble())
                i.putExtra("subskapular", edtSubskapular.text.toString().toDouble())
                i.putExtra("lingkar_lengan", edtLingkarLengan.text.toString().toDouble())
                i.putExtra("lingkar_betis", edtLingkarBetis.text.toString().toDouble())
                this@BBRabito.startActivity(i)
            }
        }

        // Reset clears only the four text fields. jkel and the highlighted container keep their
        // last state.
        txtReset.setOnClickListener {
            edtLingkarPerut.setText("")
            edtSubskapular.setText("")
            edtLingkarLengan.setText("")
            edtLingkarBetis.setText("")
        }

    }
}
