/*
 * Collects sex, ulna length and age on one screen and passes them to TBBapenHasil as intent
 * extras. The field jkel holds the current sex choice: the two container click handlers change it,
 * and the calculate handler reads it. Both numeric fields must parse before the next screen
 * starts. The reset link clears only the text fields.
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

class TBBapen : AppCompatActivity() {

    // Selected sex: "L" = male, "P" = female
    private var jkel = "L"
    private lateinit var ctnLaki:LinearLayout
    private lateinit var ctnPerempuan:LinearLayout
    private lateinit var edtPanjangUlna: EditText
    private lateinit var edtUmur: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset:TextView
    private lateinit var imgBack:ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbbapen)

        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtPanjangUlna = findViewById(R.id.edt_panjang_ulna)
        edtUmur = findViewById(R.id.edt_umur)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)


        imgBack.setOnClickListener {
            finish()
        }

        ctnLaki.setOnClickListener {

            // The change runs only when switching away from the other sex, so tapping the already
            // selected container does nothing. The blue and blue-grey backgrounds swap to show
            // which one is active.
            if(jkel=="P"){
                jkel = "L"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }

        }

        ctnPerempuan.setOnClickListener {

            if(jkel=="L"){
                jkel = "P"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue)
            }


        }

        btnHitung.setOnClickListener {

            // Age is checked before ulna length, so each tap flags at most one field.
            if(edtUmur.text.toString().toIntOrNull() == null){
                edtUmur.requestFocus()
                edtUmur.error  = resources.getString(R.string.harap_lengkapi)
            }else{

                if(edtPanjangUlna.text.toString().toDoubleOrNull() == null){
                    edtPanjangUlna.requestFocus()
                    edtPanjangUlna.error  = resources.getString(R.string.harap_lengkapi)
                }else{

                    val intent = Intent(this, TBBapenHasil::class.java)
                    // The receiving activity must read these exact keys and types: a String, a
                    // Double and an Int.
                    intent.putExtra("jkel", jkel)
                    intent.putExtra("panjang_ulna", edtPanjangUlna.text.toString().toDouble())
                    intent.putExtra("umur", edtUmur.text.toString().toInt())
                    startActivity(intent)

                }


            }

        }

        txtReset.setOnClickListener {


            // Reset leaves jkel and the container backgrounds as they were.
            edtPanjangUlna.setText("")
            edtUmur.setText("")

        }


    }


}
