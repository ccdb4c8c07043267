/*
 * Shows a confirmation screen that, once the user agrees, asks the presenter to delete the
 * account, then signs out and opens Login. The activity implements the BaseInterface.DeleteAccount
 * callbacks (showLoading, hideLoading, delete) and is handed to the presenter with the stored
 * jwt_token. A delete response whose status is "success" leads to signOut; any other response
 * shows an error dialog. The Google client set up in onCreate must exist before signOut runs,
 * since signOut uses it.
 */
package lanralio.dietducated.views.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.presenters.DeleteAccountPresenter
import lanralio.dietducated.views.BaseInterface
import retrofit2.Response

class DeleteAccount : AppCompatActivity(), BaseInterface.DeleteAccount {
    private lateinit var prefs: Prefs
    private lateinit var progressBar: ProgressBar
    private lateinit var presenter: DeleteAccountPresenter
    private lateinit var imgBack: ImageView
    private lateinit var btnDelete: LinearLayout
    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var mGoogleSignInOptions: GoogleSignInOptions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)
        prefs = Prefs(applicationContext)
        // Must run here because signOut later uses the lateinit mGoogleSignInClient, which would
        // throw if it were never set.
        configureGoogleSignIn()
        progressBar = findViewById(R.id.progress_bar)
        // Hidden at start; showLoading and hideLoading switch it between VISIBLE and INVISIBLE, so
        // it keeps its layout space.
        progressBar.visibility = View.INVISIBLE
        // The token is read once at creation, so a token changed in Prefs afterwards does not
        // reach this presenter.
        presenter = DeleteAccountPresenter(this, prefs.jwt_token)
        imgBack = findViewById(R.id.img_back)
        imgBack.setOnClickListener {
            finish()
        }
        btnDelete = findViewById(R.id.btn_delete)
        btnDelete.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.delete_account))
            builder.setMessage(resources.getString(R.string.delete_confirmation_text))
            // Only the positive button sends the request, using the us_id read from prefs at click
            // time; the negative button just closes the dialog.
            builder.setPositiveButton(android.R.string.yes) { dialog, which ->
                presenter.deleteAccount(prefs.us_id)
            }
            builder.setNegativeButton(android.R.string.no) { dialog, which ->
            }
            builder.show()
        }

    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.INVISIBLE
    }

    /**
     * Success is judged by the body's status turned into a string: a null body gives "null" and
     * takes the error branch, as does any status other than exactly "success".
     */
    override fun delete(data: Response<StatusRespModel>) {
        val dataResp = data.body()
        if (dataResp?.status.toString() == "success") {
            signOut()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.terjadi_kesalahan))
            builder.setMessage(resources.getString(R.string.coba_lagi))
            // The only button dismisses the dialog, leaving the user on this screen to try again.
            builder.setNegativeButton(android.R.string.no) { dialog, which -> }
            builder.show()
        }
    }


    private fun configureGoogleSignIn() {
        // The client asks for an ID token for default_web_client_id plus the email, on top of
        // default sign-in.
        mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions)
    }

    private fun signOut() {
        FirebaseAuth.getInstance().signOut()
        // Facebook logout runs only when login_provider equals "facebook"; Firebase and Google
        // sign-out run for every provider.
        if (prefs.login_provider == "facebook") {
            LoginManager.getInstance().logOut()
        }
        // Navigation waits for the Google sign-out task to complete, whether it succeeded or
        // failed; the listener is tied to this activity.
        mGoogleSignInClient.signOut().addOnCompleteListener(this) {
            startActivity(Intent(this@DeleteAccount,Login::class.java))
            // Finishing removes this screen, so pressing back in Login does not return here.
            finish()
        }
    }

}
