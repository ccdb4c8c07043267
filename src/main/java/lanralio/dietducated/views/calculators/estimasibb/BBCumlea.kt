/*
 * Collects four body measurements and a sex choice, then opens BBCumleaHasil with them. The jkel
 * field holds the choice as "L" or "P". The two containers' click handlers keep jkel in step with
 * which container is highlighted. The calculate button checks the fields in a fixed order. Only
 * when all four parse as Double does it pack them into an Intent, under the keys that
 * BBCumleaHasil reads back.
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

class BBCumlea : AppCompatActivity() {
    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var edtLingkarBetis: EditText
    private lateinit var edtSubskapular: EditText
    private lateinit var edtLingkarLengan: EditText
    private lateinit var edtTinggiLutut: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView
    /**
     * Starts as "L", so a calculation done without tapping either container uses the non-"P"
     * formula in BBCumleaHasil.
     */
    private var jkel: String = "L"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_bbcumlea)
        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtLingkarBetis = findViewById(R.id.edt_lingkar_betis)
        edtSubskapular = findViewById(R.id.edt_subskapular)
        edtLingkarLengan = findViewById(R.id.edt_lingkar_lengan)
        edtTinggiLutut = findViewById(R.id.edt_tinggi_lutut)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txtReset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        ctnLaki.setOnClickListener {
            // Acts only when switching away from "P". Tapping the container that is already
            // selected changes nothing, so exactly one container keeps the blue background.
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
            // Checks run top to bottom, so each tap marks and focuses only the first empty or
            // unreadable field; fields after it get no error until that one is a number.
            when {
                edtTinggiLutut.text.toString().toDoubleOrNull() == null -> {
                    edtTinggiLutut.requestFocus()
                    edtTinggiLutut.error = resources.getString(R.string.harap_lengkapi)
                }
                edtLingkarBetis.text.toString().toDoubleOrNull() == null -> {
                    edtLingkarBetis.requestFocus()
                    edtLingkarBetis.error = resources.getString(R.string.harap_lengkapi)
                }
                edtSubskapular.text.toString().toDoubleOrNull() == null -> {
                    edtSubskapular.requestFocus()
                    edtSubskapular.error = resources.getString(R.string.harap_lengkapi)
                }
                edtLingkarLengan.text.toString().toDoubleOrNull() == null -> {
                    edtLingkarLengan.requestFocus()
                    edtLingkarLengan.error = resources.getString(R.string.harap_lengkapi)
                }
                else -> {
                    val intent = Intent(this, BBCumleaHasil::class.java)
                    // These key strings must match the ones read in BBCumleaHasil.onCreate. A key
                    // that doesn't match arrives there as the default 0.0, and the estimate then
                    // stays 0.
                    intent.putExtra("jkel", jkel)
                    intent.putExtra("lingkar_betis", edtLingkarBetis.text.toString().toDouble())
                    intent.putExtra("subskapular", edtSubskapular.text.toString().toDouble())
                    intent.putExtra("lingkar_lengan", edtLingkarLengan.text.toString().toDouble())
                    intent.putExtra("tinggi_lutut", edtTinggiLutut.text.toString().toDouble())
                    startActivity(intent)
                }
            }
        }
        // Clears only the four text fields; jkel and the highlighted container are left as they
        // were.
        txtReset.setOnClickListener {
            edtLingkarBetis.setText("")
            edtSubskapular.setText("")
            edtLingkarLengan.setText("")
            edtTinggiLutut.setText("")
        }
    }

}
