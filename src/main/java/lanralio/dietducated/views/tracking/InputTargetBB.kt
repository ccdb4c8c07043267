/*
 * Screen for entering the user's target value `us_goal_bb`, pre-filled from Prefs and sent through
 * InputTargetBBPresenter together with `us_id`. `login_state_imt` set to "0" marks a first-time
 * flow. In that flow the back image becomes a logo with no click action, and a successful save
 * switches the state to "1" and opens Main. The saved value is written to Prefs only in saveBB,
 * after the response reports "success". The "next" text opens Main without saving anything.
 */
package lanralio.dietducated.views.tracking

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.presenters.InputTargetBBPresenter
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.main.Main
import retrofit2.Response

class InputTargetBB : AppCompatActivity(), BaseInterface.InputTargetBB {

    private lateinit var edtTarget : EditText
    private lateinit var btnSimpan : Button
    private lateinit var prefs : Prefs
    private lateinit var presenter : InputTargetBBPresenter
    private lateinit var imgBack : ImageView
    private lateinit var txtNext : TextView

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_bb)

        prefs     = Prefs(this)
        edtTarget = findViewById<EditText>(R.id.edt_target)
        btnSimpan = findViewById<Button>(R.id.btn_simpan)
        imgBack   = findViewById<ImageView>(R.id.img_back)
        txtNext   = findViewById<TextView>(R.id.txt_next)
        edtTarget.setText(prefs.us_goal_bb)

        // In the first-time flow the image is only a logo with no listener, so the user cannot
        // close the screen through it.
        if (prefs.login_state_imt == "0"){
            imgBack.setImageDrawable(resources.getDrawable(R.drawable.logo_plain))
        } else {
            imgBack.setOnClickListener {
                finish()
            }
        }

        presenter    = InputTargetBBPresenter(this, prefs.jwt_token)
        btnSimpan.setOnClickListener{
            // Only an empty field is rejected. Any other text, including a value that is not a
            // number, is sent as a string.
            if (edtTarget.text.length == 0 ) {
                edtTarget.error = resources.getString(R.string.harap_lengkapi)
                edtTarget.requestFocus()
            } else {
                presenter.simpanTargetBB(edtTarget.text.toString(), prefs.us_id)
            }
        }

        txtNext.setOnClickListener {
            // This starts Main while leaving this activity on the back stack, and the target is
            // not saved.
            startActivity(Intent(applicationContext, Main::class.java))
        }

    }

    override fun saveBB(data: Response<StatusRespModel>) {
        if (data.body()!!.status == "success") {
            // The local preference is updated from the current field text only after the server
            // reports success, so a failed save keeps the old value.
            prefs.us_goal_bb = edtTarget.text.toString()
            Toast.makeText(applicationContext, "Simpan berhasil", Toast.LENGTH_SHORT).show()
            // The state becomes "1" after the first successful save, so later visits get a working
            // back image and do not launch Main again.
            if (prefs.login_state_imt == "0")
            {
                prefs.login_state_imt = "1"
                startActivity(Intent(applicationContext, Main::class.java))
            }
            finish()
        } else {
            Toast.makeText(applicationContext, "Simpan gagal", Toast.LENGTH_SHORT).show()
        }
    }
}
