/*
 * Collects an age, a semi-span and an arm length plus a jkel choice of "L" or "P", checks that
 * each field parses, and starts TBRabitoHasil with the values as intent extras. jkel is the only
 * state the click handlers share. Tapping ctnLaki or ctnPerempuan flips it and swaps the two
 * backgrounds, and btnHitung reads it when it sends. The extra keys written here are the same ones
 * TBRabitoHasil reads back.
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

class TBRabito : AppCompatActivity() {

    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var edtSemiSpan: EditText
    private lateinit var edtPanjangLengan: EditText
    private lateinit var edtUmur: EditText
    private lateinit var btnHitung: Button
    private lateinit var txtReset: TextView
    private lateinit var imgBack: ImageView
    /**
     * Starts as "L", so ctnLaki counts as selected until the user taps ctnPerempuan.
     */
    private var jkel = "L"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbrabito)

        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        edtUmur = findViewById(R.id.edt_umur)
        edtSemiSpan = findViewById(R.id.edt_semi_span)
        edtPanjangLengan = findViewById(R.id.edt_panjang_lengan)
        btnHitung = findViewById(R.id.btn_hitung)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener { finish() }

        // Acts only when the value is "P", so tapping the container that is already selected
        // changes nothing. The paired background swaps leave exactly one container drawn with
        // ripple_rect_blue.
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
            // Fields are checked in this order. Only the first empty or unreadable one gets focus
            // and an error, and nothing is sent until all three are numbers.
            when {
                // Age is parsed as an Int, so an input like "30.5" gets the error here, while the
                // two length fields accept decimals.
                edtUmur.text.toString().toIntOrNull() == null -> {
                    edtUmur.requestFocus()
                    edtUmur.error = resources.getString(R.string.harap_lengkapi)
                }

                edtSemiSpan.text.toString().toDoubleOrNull() == null -> {
                    edtSemiSpan.requestFocus()
                    edtSemiSpan.error = resources.getString(R.string.harap_lengkapi)
                }

                edtPanjangLengan.text.toString().toDoubleOrNull() == null -> {
                    edtPanjangLengan.requestFocus()
                    edtPanjangLengan.error = resources.getString(R.string.harap_lengkapi)
                }

                else -> {
                    val intent = Intent(this, TBRabitoHasil::class.java)
                    // These key names must stay identical to the ones TBRabitoHasil passes to
                    // getStringExtra, getDoubleExtra and getIntExtra, or it silently falls back to
                    // its defaults.
                    intent.putExtra("jkel", jkel)
                    intent.putExtra("semi_span", edtSemiSpan.text.toString().toDouble())
                    intent.putExtra("panjang_lengan", edtPanjangLengan.text.toString().toDouble())
                    intent.putExtra("umur", edtUmur.text.toString().toInt())
                    startActivity(intent)
                }
            }
        }

        // Reset clears only the three text fields; jkel and the container backgrounds keep their
        // current selection.
        txtReset.setOnClickListener {
            edtSemiSpan.setText("")
            edtPanjangLengan.setText("")
            edtUmur.setText("")
        }
    }
}
