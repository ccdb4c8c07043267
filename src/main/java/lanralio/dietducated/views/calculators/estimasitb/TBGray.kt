/*
 * Collects a single body-length value, checks that it parses as a number and sends it to
 * TBGrayHasil under the "panjang_badan" extra key. No calculation happens here. The back icon
 * closes the screen and reset clears the field.
 */
package lanralio.dietducated.views.calculators.estimasitb

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import lanralio.dietducated.R

class TBGray : AppCompatActivity() {
    private lateinit var edtPanjangBadan: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbgray)

        edtPanjangBadan = findViewById(R.id.edt_panjang_badan)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        // Action bar
        imgBack.setOnClickListener{finish()}

        // Buttons
        btnHitung.setOnClickListener {
            // Empty or non-numeric text puts the error on the field instead of opening the result
            // screen. Zero or negative numbers pass this check.
            if (edtPanjangBadan.text.toString().toDoubleOrNull() == null) {
                edtPanjangBadan.requestFocus()
                edtPanjangBadan.error = resources.getString(R.string.harap_lengkapi)
            } else {
                val intent = Intent(this, TBGrayHasil::class.java).apply {
                    putExtra("panjang_badan", edtPanjangBadan.text.toString().toDouble())
                }
                startActivity(intent)
            }
        }

        txtReset.setOnClickListener {
            edtPanjangBadan.setText("")
        }

    }
}
