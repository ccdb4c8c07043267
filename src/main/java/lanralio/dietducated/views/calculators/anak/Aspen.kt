/*
 * Collects a child's sex, weight, optional height and age in months, checks them, and starts
 * AspenResult with them as intent extras. Taps on the two sex containers toggle jkel between "L"
 * and "P" and swap their backgrounds. The spinner sets the activity multiplier, even though its
 * row is hidden on create. The calculate button checks age and then weight, converts height from
 * cm to m, and puts every value under string keys that AspenResult reads back by the same names.
 * Reset clears the three text fields and returns focus to age.
 */
package lanralio.dietducated.views.calculators.anak

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import lanralio.dietducated.R

class Aspen : AppCompatActivity() {
    private lateinit var imgBack: ImageView
    private lateinit var ctnLaki: LinearLayout
    private lateinit var ctnPerempuan: LinearLayout
    private lateinit var ctnAktifitas: LinearLayout
    private lateinit var ctnTinggiBadan: LinearLayout
    private lateinit var edtBB: EditText
    private lateinit var edtTB: EditText
    private lateinit var edtUmur: EditText
    private lateinit var btnHitung: Button
    private lateinit var spinnerAktifitas: Spinner
    /**
     * Activity multiplier sent as the "aktifitas" extra; it holds 0.0 until the spinner reports a
     * selection, then one of the six values set below.
     */
    private var aktifitas_val : Double = 0.0
    private lateinit var txtReset : TextView
    /**
     * Never reassigned here, so every launch passes "Bulan", which makes AspenResult use the
     * formula based on weight and months.
     */
    private var kelompokUsia = "Bulan"

    /**
     * Sex code, "L" or "P"; it starts as "L", and the two container listeners below are its only
     * writers.
     */
    private var jkel = "L"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_anak_aspen)

        ctnLaki = findViewById(R.id.ctn_laki)
        ctnPerempuan = findViewById(R.id.ctn_perempuan)
        ctnAktifitas = findViewById(R.id.ctn_aktifitas)
        ctnTinggiBadan = findViewById(R.id.ctn_tinggi_badan)
        edtBB = findViewById(R.id.edt_bb)
        edtTB = findViewById(R.id.edt_tb)
        edtUmur = findViewById(R.id.edt_umur)
        btnHitung = findViewById(R.id.btn_hitung)
        spinnerAktifitas = findViewById(R.id.spinner_aktifitas)
        txtReset = findViewById(R.id.txt_reset)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        // INVISIBLE hides the activity row but keeps its layout space; the spinner listener still
        // runs, so aktifitas_val is still sent.
        ctnAktifitas.setVisibility(View.INVISIBLE)

        ctnLaki.setOnClickListener {
            // Acts only on a real change, so tapping the container that is already chosen leaves
            // the state and backgrounds as they are.
            if (jkel == "P"){
                jkel = "L"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
            }

        }

        ctnPerempuan.setOnClickListener {
            if (jkel == "L"){
                jkel = "P"
                ctnLaki.background = resources.getDrawable(R.drawable.ripple_rect_blue_grey)
                ctnPerempuan.background = resources.getDrawable(R.drawable.ripple_rect_blue)
            }
        }

        // Entries come from the aktifitas_array resource; their order must match the
        // position-to-multiplier mapping below.
        val adapter = ArrayAdapter.createFromResource(this, R.array.aktifitas_array,
            R.layout.item_spinner
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerAktifitas.setAdapter(adapter)

        // Maps the selected activity level to its multiplier
        spinnerAktifitas.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?,
                                        position: Int, id: Long) {
                // A position outside 0..5 leaves the previous multiplier unchanged.
                when(position){
                    0-> aktifitas_val = 1.0
                    1-> aktifitas_val = 1.2
                    2-> aktifitas_val = 1.375
                    3-> aktifitas_val = 1.55
                    4-> aktifitas_val = 1.725
                    5-> aktifitas_val = 1.9
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        btnHitung.setOnClickListener {
              // Checks stop at the first failure and show an inline error there; a lone "." is
              // rejected because it would not parse as a number.
              if (edtUmur.text.length == 0 || edtUmur.text.toString().equals(".")){
                edtUmur.requestFocus()
                edtUmur.setError(resources.getString(R.string.harap_lengkapi))

            } else if (edtUmur.text.toString().toDouble() > 36){
                edtUmur.requestFocus()
                edtUmur.setError(resources.getString(R.string.age_maximum_36_month))
        } else if (edtBB.text.length == 0 || edtBB.text.toString().equals(".")){
                edtBB.requestFocus()
                edtBB.setError(resources.getString(R.string.harap_lengkapi))

            } else {
                // A parse failure inside this block, for example weight "1.2.3", ends in the toast
                // instead of starting the result screen.
                try {
                    var tb = 0.0
                    // Height is optional. It stays 0.0 when empty or not positive. A decimal
                    // height such as "90.5" is taken as it is. 95 cm becomes 0.95 m.
                    if (edtTB.text.length != 0){
                        if (edtTB.text.toString().toDouble() > 0){
                            tb = edtTB.text.toString().toDouble() / 100
                        }
                    }
                    // These keys must match the ones AspenResult reads; weight and age are parsed
                    // again here from the field text.
                    val intent : Intent = Intent(this, AspenResult::class.java)
                    intent.putExtra("jkel", jkel)
                    intent.putExtra("bb", edtBB.text.toString().toDouble())
                    intent.putExtra("tb", tb)
                    intent.putExtra("umur", edtUmur.text.toString().toDouble())
                    intent.putExtra("kelompokUsia", kelompokUsia)
                    intent.putExtra("aktifitas", aktifitas_val)
                    startActivity(intent)
                } catch (e: java.lang.Exception){
                    Toast.makeText(this, "Harap input dengan benar", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // Only the three text fields are cleared; the chosen sex and activity multiplier stay as
        // they were.
        txtReset.setOnClickListener {
            edtBB.setText("")
            edtTB.setText("")
            edtUmur.setText("")

            edtUmur.requestFocus()
        }
    }
}
