/*
 * Collects a gender choice and one measurement, then opens TBHicksonHasil with both as extras.
 * Tapping either container switches jkel between "L" and "P" and swaps the two highlight
 * backgrounds. The compute button checks that the field parses as a number before it builds the
 * Intent. TBHicksonHasil computes 1.35 × value + 60.1 for "L" and 1.4 × value + 57.8 for "P", so
 * 80 with "L" gives 168.1.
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

class TBHickson : AppCompatActivity() {
    // Initialize Views
    private lateinit var ctnLaki : LinearLayout
    private lateinit var ctnPerempuan : LinearLayout
    private lateinit var edtRentangDemi : EditText
    private lateinit var btnHitung : Button

    private lateinit var txtReset : TextView
    private lateinit var imgBack : ImageView

    // Initialize Variables
    // "jkel" is "jenis kelamin" (gender)
    private var jkel: String = "L"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbhickson)
        // Init views
        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtRentangDemi = findViewById(R.id.edt_rentang_demi)
        btnHitung = findViewById(R.id.btn_hitung)

        imgBack = findViewById(R.id.img_back)
        txtReset = findViewById(R.id.txt_reset)

        imgBack.setOnClickListener {
            finish()
        }

        // Each handler acts only when the choice changes, so a repeat tap leaves jkel and the
        // backgrounds as they are. jkel is "L" until the first tap.
        ctnLaki.setOnClickListener {
            if (jkel == "P") {
                jkel = "L"
                ctnLaki.setBackground(resources.getDrawable(R.drawable.ripple_rect_blue))
                ctnPerempuan.setBackground(resources.getDrawable(R.drawable.ripple_rect_blue_grey))
            }
        }
        ctnPerempuan.setOnClickListener {
            if (jkel == "L") {
                jkel = "P"
                ctnLaki.setBackground(resources.getDrawable(R.drawable.ripple_rect_blue_grey))
                ctnPerempuan.setBackground(resources.getDrawable(R.drawable.ripple_rect_blue))
            }
        }
        btnHitung.setOnClickListener {
            // Blank or non-numeric text such as "abc" stops here. Zero and negative values pass
            // this check, and TBHicksonHasil then shows 0.
            if(edtRentangDemi.text.toString().toDoubleOrNull() == null){
                edtRentangDemi.requestFocus()
                edtRentangDemi.setError(resources.getString(R.string.harap_lengkapi))
            } else {
                val intent = Intent(this, TBHicksonHasil::class.java)

                // Put extras
                intent.putExtra("jkel", jkel)
                // The keys "jkel" and "rentang_demi" must match the names TBHicksonHasil reads.
                intent.putExtra("rentang_demi", edtRentangDemi.text.toString().toDouble())

                startActivity(intent)
            }
        }
        // Clears only the field; the gender choice and its highlight stay as they are.
        txtReset.setOnClickListener {
            edtRentangDemi.setText("")
        }
    }
}
