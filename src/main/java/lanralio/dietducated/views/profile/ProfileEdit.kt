/*
 * Lets the user edit their stored profile: it fills three spinners and six text fields from Prefs,
 * turns spinner choices into values for submission, and sends them through EditProfilePresenter
 * when the edit button is tapped. The spinner listeners write the shared fields that the click
 * handler and the edit callback later read. The edit callback copies the submitted values into
 * Prefs and closes the screen only when the response status is "success"; otherwise it shows an
 * error dialog and keeps the form open.
 */
package lanralio.dietducated.views.profile

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.presenters.EditProfilePresenter
import lanralio.dietducated.views.BaseInterface

import retrofit2.Response

class ProfileEdit : AppCompatActivity(), BaseInterface.EditProfile {

    private lateinit var prefs: Prefs
    private lateinit var toolbar: Toolbar
    private lateinit var spinnerAktifitas: Spinner
    private lateinit var spinnerSakit: Spinner
    private lateinit var spinnerJkel: Spinner
    private lateinit var edtTglLahir: EditText
    private lateinit var edtBlnLahir: EditText
    private lateinit var edtThnLahir: EditText
    private lateinit var edtBB: EditText
    private lateinit var edtTB: EditText
    private lateinit var edtGoalBB: EditText
    /**
     * Activity and sickness each keep two forms: a numeric code that is sent to the presenter and
     * the spinner label that is saved to Prefs. All of these fields start empty and change only
     * when a spinner listener runs.
     */
    private var aktifitas: String = ""
    private var aktifitas_text: String = ""
    private var sakit: String = ""
    private var sakit_text: String = ""
    private var jkel: String = ""
    private var tgl_lahir: String = ""
    private lateinit var btnEdit: Button
    private lateinit var presenter: EditProfilePresenter
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_edit)

        toolbar = findViewById(R.id.toolbar_edit_profile)
        // The back arrow and its finish() handler are set only on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon(R.drawable.ic_chevron_left)
            toolbar.setNavigationOnClickListener { finish() }
        }

        prefs = Prefs(applicationContext)

        spinnerAktifitas = findViewById(R.id.spinner_aktifitas)
        spinnerSakit = findViewById(R.id.spinner_sakit)
        spinnerJkel = findViewById(R.id.spinner_jkel)
        edtTglLahir = findViewById(R.id.edt_tgl_lahir)
        edtBlnLahir = findViewById(R.id.edt_bln_lahir)
        edtThnLahir = findViewById(R.id.edt_thn_lahir)
        edtTB = findViewById(R.id.edt_tb)
        edtBB = findViewById(R.id.edt_bb)
        edtGoalBB = findViewById(R.id.edt_goal_berat_badan)
        btnEdit = findViewById(R.id.btn_edit)

        ArrayAdapter.createFromResource(
                this,
                R.array.aktifitas_array,
                R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerAktifitas.adapter = adapter
            // The saved label picks the starting row. Any other stored value leaves the spinner on
            // the adapter's default position.
            when {
                prefs.us_aktifitas == "Ringan" -> {
                    spinnerAktifitas.setSelection(0)
                }
                prefs.us_aktifitas == "Sedang" -> {
                    spinnerAktifitas.setSelection(1)
                }
                prefs.us_aktifitas == "Berat" -> {
                    spinnerAktifitas.setSelection(2)
                }
            }
        }

        spinnerAktifitas.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Maps labels to codes: "Ringan" gives 1, "Sedang" gives 2 and "Berat" gives 3. An
                // unmatched label keeps the previous code but still replaces aktifitas_text.
                if (spinnerAktifitas.selectedItem.toString() == "Ringan") {
                    aktifitas = "1"
                } else if (spinnerAktifitas.selectedItem.toString() == "Sedang") {
                    aktifitas = "2"
                } else if (spinnerAktifitas.selectedItem.toString() == "Berat") {
                    aktifitas = "3"
                }
                aktifitas_text = spinnerAktifitas.selectedItem.toString()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        ArrayAdapter.createFromResource(
                this,
                R.array.yesno_array,
                R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerSakit.adapter = adapter
            when {
                prefs.us_sedang_sakit == "Ya" -> {
                    spinnerSakit.setSelection(0)
                }
                prefs.us_sedang_sakit == "Tidak" -> {
                    spinnerSakit.setSelection(1)
                }
                // Any stored value other than "Ya", including an empty one, falls back to row 1,
                // the same row as "Tidak".
                true -> {
                    spinnerSakit.setSelection(1)
                }
            }
        }

        spinnerSakit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // "Ya" is sent as "1" and "Tidak" as "0". The label itself is kept in sakit_text
                // for Prefs.
                if (spinnerSakit.selectedItem.toString() == "Ya") {
                    sakit = "1"
                } else if (spinnerSakit.selectedItem.toString() == "Tidak") {
                    sakit = "0"
                }
                sakit_text = spinnerSakit.selectedItem.toString()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        ArrayAdapter.createFromResource(
                this,
                R.array.gender_array,
                R.layout.item_spinner
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerJkel.adapter = adapter
            when {
                prefs.us_jkel == "L" -> {
                    spinnerJkel.setSelection(0)
                }
                prefs.us_jkel == "P" -> {
                    spinnerJkel.setSelection(1)
                }
            }
        }

        spinnerJkel.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Gender is sent as the spinner's label text, not as a code. The edit callback
                // saves that text to Prefs.us_jkel.
                jkel = spinnerJkel.selectedItem.toString()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        progressBar = findViewById(R.id.progress_bar)
        progressBar.visibility = View.INVISIBLE
        // The presenter gets the stored JWT token when the screen is created, so a token that
        // changes later is not seen by this instance.
        presenter = EditProfilePresenter(this, prefs.jwt_token)

        // stored birth date is "year-month-day"
        val tmp = prefs.us_tgl_lahir.split("-")
        // Index 0 is the year, 1 the month and 2 the day. For example, "1990-05-17" puts 17 in the
        // day field, 05 in the month field and 1990 in the year field.
        if (tmp.size >= 2) {
            edtTglLahir.setText(tmp[2])
            edtBlnLahir.setText(tmp[1])
            edtThnLahir.setText(tmp[0])
        }

        edtTB.setText(prefs.us_tb)
        edtBB.setText(prefs.us_bb)
        edtGoalBB.setText(prefs.us_goal_bb)

        btnEdit.setOnClickListener {
            // Rebuilds the date in the same year-month-day order from the raw text, with no
            // padding or validation. For example, year 1990, month 5 and day 17 give "1990-5-17".
            // The value is kept in a field so the edit callback can save exactly what was sent.
            tgl_lahir = "${edtThnLahir.text}-${edtBlnLahir.text}-${edtTglLahir.text}"
            presenter.editProfile(
                    prefs.us_id,
                    jkel,
                    tgl_lahir,
                    aktifitas,
                    edtTB.text.toString(),
                    edtBB.text.toString(),
                    sakit,
                    edtGoalBB.text.toString()
            )
        }

    }

    /**
     * Shows the progress bar that onCreate hid.
     */
    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.INVISIBLE
    }

    /**
     * On success, Prefs receives the same values that were submitted. Activity and sickness are
     * saved as labels so that onCreate can match them on the next visit. The text fields are read
     * again here, so edits made while the request was running are saved too.
     */
    override fun edit(data: Response<StatusRespModel>) {
        // A missing body turns into the string "null", so it takes the error branch.
        if (data.body()?.status.toString() == "success") {
            prefs.us_jkel = jkel
            prefs.us_tgl_lahir = tgl_lahir
            prefs.us_aktifitas = aktifitas_text
            prefs.us_tb = edtTB.text.toString()
            prefs.us_bb = edtBB.text.toString()
            prefs.us_sedang_sakit = sakit_text
            prefs.us_goal_bb = edtGoalBB.text.toString()

            finish()
        } else {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle(resources.getString(R.string.terjadi_kesalahan))
            dialog.setMessage(resources.getString(R.string.coba_lagi))
            // The empty handler only lets the button close the dialog. The screen stays open so
            // the user can try again.
            dialog.setNegativeButton(android.R.string.no) { dialog, _ ->

            }
            dialog.show()
        }
    }
}
