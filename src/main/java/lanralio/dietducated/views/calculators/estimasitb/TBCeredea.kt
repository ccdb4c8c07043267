/*
 * Collects sex, knee height and age for the height estimate and passes them to TBCeredeaHasil. The
 * sex toggle keeps jkel and the two container backgrounds in step. The calculate button checks the
 * inputs and sends them as Intent extras "jkel", "tinggi_lutut" and "umur", which TBCeredeaHasil
 * reads back by the same keys.
 */
package lanralio.dietducated.views.calculators.estimasitb

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import lanralio.dietducated.R

/**
 * TB (body height) estimation calculator input, based on knee height (Tinggi Lutut) and age.
 */
class TBCeredea : AppCompatActivity() {

    /**
     * Only "L" or "P" is ever stored here, and TBCeredeaHasil adds the male term only when it sees
     * "L".
     */
    private var jkel = "L" //Variable of Jenis Kelamin, Defaultnya nilai Laki-Laki

    private lateinit var imgBack: ImageView
    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var edtTinggiLutut: EditText
    private lateinit var edtUmur: EditText

    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbceredea)

        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtTinggiLutut=findViewById<EditText>(R.id.edt_tinggi_lutut)
        edtUmur=findViewById(R.id.edt_umur)

        btnHitung=findViewById(R.id.btn_hitung)
        txtReset=findViewById(R.id.txt_reset)

        imgBack=findViewById(R.id.img_back)
        imgBack.setOnClickListener {
            finish()
        }

        // The handler acts only when the sex actually changes, so tapping the selected option
        // again leaves jkel and the backgrounds unchanged.
        ctnLaki.setOnClickListener {
            if(jkel == "P"){
                jkel="L"
                ctnLaki.background=resources.getDrawable(R.drawable.ripple_rect_blue)
                ctnPerempuan.background=resources.getDrawable(R.drawable.ripple_rect_blue_grey)

            }
        }

        ctnPerempuan.setOnClickListener {
            if(jkel == "L"){
                jkel="P"
                ctnLaki.background=resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctnPerempuan.background=resources.getDrawable(R.drawable.ripple_rect_blue)

            }
        }

        // Age is checked before knee height, so if both are empty only the age field gets the
        // error and focus. The parse functions also accept negative numbers and zero; the result
        // screen shows 0 for these.
        btnHitung.setOnClickListener {
            if (edtUmur.text.toString().toIntOrNull() == null) {
                edtUmur.requestFocus()
                edtUmur.error=getString(R.string.harap_lengkapi)
            } else if (edtTinggiLutut.text.toString().toDoubleOrNull() == null) {
                edtTinggiLutut.requestFocus()
                edtTinggiLutut.error=getString(R.string.harap_lengkapi)
            } else {
                val hasil = Intent(this, TBCeredeaHasil::class.java)
                hasil.putExtra("jkel", jkel)
                hasil.putExtra("tinggi_lutut", edtTinggiLutut.text.toString().toDouble())
                hasil.putExtra("umur", edtUmur.text.toString().toInt())
                startActivity(hasil)
            }
        }

        // Reset clears only the two text fields and leaves the selected sex and its highlighting
        // as they are.
        txtReset.setOnClickListener {
            edtTinggiLutut.setText("")
            edtUmur.setText("")
        }

    }

}
