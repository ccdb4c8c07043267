/*
 * Collects two circumference readings plus a two-way choice held in jkel, then opens
 * BBBuckleyHasil, which computes and shows the estimate. Tapping ctnLaki or ctnPerempuan flips
 * jkel between "L" and "P" and swaps the two background drawables so that only the chosen
 * container is highlighted. btnHitung validates both fields before passing jkel, lingkar_perut and
 * lingkar_paha as Intent extras, whose keys must match the ones BBBuckleyHasil reads.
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

class BBBuckley : AppCompatActivity() {
    /**
     * Starts as "L". Only the two container listeners change it, so txtReset keeps the current
     * choice.
     */
    private var jkel = "L"

    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var edtLingkarPerut: EditText
    private lateinit var edtLingkarPaha: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_bbbuckley)

        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtLingkarPerut = findViewById(R.id.edt_lingkar_perut)
        edtLingkarPaha = findViewById(R.id.edt_lingkar_paha)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener { finish() }

        ctnLaki.setOnClickListener {
            // The guard makes a tap on the already chosen container a no-op; both backgrounds are
            // redrawn only when jkel actually changes.
            if (jkel=="P"){
                jkel = "L"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }
        }

        ctnPerempuan.setOnClickListener {
            if (jkel=="L"){
                jkel = "P"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue)
            }
        }

        btnHitung.setOnClickListener {
            if (edtLingkarPaha.text.toString().toDoubleOrNull() == null){
                edtLingkarPaha.requestFocus()
                edtLingkarPaha.error = resources.getString(R.string.harap_lengkapi)
            } else if (edtLingkarPerut.text.toString().toDoubleOrNull() == null){
                edtLingkarPerut.requestFocus()
                edtLingkarPerut.error = resources.getString(R.string.harap_lengkapi)
            } else {
                val i = Intent(this, BBBuckleyHasil::class.java)
                // These keys must match the extra keys in BBBuckleyHasil; a mismatched key comes
                // back there as null or 0.0.
                i.putExtra("jkel", jkel)
                i.putExtra("lingkar_perut", edtLingkarPerut.text.toString().toDouble())
                i.putExtra("lingkar_paha", edtLingkarPaha.text.toString().toDouble())
                startActivity(i)
            }
        }

        txtReset.setOnClickListener {
            // Clears only the text; jkel and the container highlighting stay as they are.
            edtLingkarPerut.setText("")
            edtLingkarPaha.setText("")
        }
    }
}
