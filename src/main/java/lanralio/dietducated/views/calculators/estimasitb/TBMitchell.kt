/*
 * Reads one measurement and opens TBMitchellHasil with it, which shows twice the value. The
 * compute button parses the field before it builds the Intent, so only numeric text leaves this
 * screen.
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

class TBMitchell : AppCompatActivity() {

    // Initialize views
    private lateinit var edtSemiSpan : EditText
    private lateinit var btnHitung : Button

    private lateinit var txtReset : TextView
    private lateinit var imgBack : ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbmitchell)
        // Init views
        edtSemiSpan = findViewById(R.id.edt_semi_span)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)

        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        btnHitung.setOnClickListener {
            // Empty text, or text such as "abc" or "12,5", parses to null and shows the error.
            // Zero and negative values pass this check and later display as 0.
            if(edtSemiSpan.text.toString().toDoubleOrNull() == null){
                edtSemiSpan.requestFocus()
                edtSemiSpan.setError(resources.getString(R.string.harap_lengkapi))
            } else {
                val intent = Intent(this, TBMitchellHasil::class.java)
                // The key "semi_span" must match the name TBMitchellHasil reads. A mismatch would
                // fall back to its 0.0 default.
                intent.putExtra("semi_span", edtSemiSpan.text.toString().toDouble())
                startActivity(intent)
            }
        }
        txtReset.setOnClickListener {
            edtSemiSpan.setText("")
        }
    }
}
