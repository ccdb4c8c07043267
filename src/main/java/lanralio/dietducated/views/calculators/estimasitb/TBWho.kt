/*
 * Reads the single edtRentangLengan field, checks that it parses as a Double, and starts
 * TBWhoHasil with the value under the "rentang_lengan" extra.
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

class TBWho : AppCompatActivity() {

    private lateinit var edtRentangLengan: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbwho)

        edtRentangLengan = findViewById(R.id.edt_rentang_lengan)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener { finish() }

        btnHitung.setOnClickListener {
            when {
                edtRentangLengan.text.toString().toDoubleOrNull() == null -> {
                    edtRentangLengan.requestFocus()
                    edtRentangLengan.error = resources.getString(R.string.harap_lengkapi)
                }

                else -> {
                    val intent = Intent(this, TBWhoHasil::class.java)
                    intent.putExtra("rentang_lengan", edtRentangLengan.text.toString().toDouble())
                    startActivity(intent)
                }
            }
        }

        txtReset.setOnClickListener {
            edtRentangLengan.setText("")
        }
    }
}
