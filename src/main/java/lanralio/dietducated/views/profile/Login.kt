/*
 * Signs a user in with Google or Facebook, turns the provider result into a Firebase credential,
 * signs into Firebase, and then calls presenter.loginPasien with the Firebase user's name, email,
 * uid and provider. The presenter answers through auth(). On "success", auth() stores the returned
 * profile and token in Prefs, subscribes to the "users" messaging topic and opens BBIdealLaunch.
 * loginProvider is shared state: a flow sets it before the backend call, and auth() reads it. Each
 * sign-in container is made unclickable while its flow runs and is made clickable again on each
 * failure path, so repeated taps cannot start parallel flows.
 */
package lanralio.dietducated.views.profile

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.AuthModel
import lanralio.dietducated.presenters.AuthPresenter
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.calculators.statusgizi.BBIdealLaunch
import retrofit2.Response

class Login : AppCompatActivity(), BaseInterface.Auth {

    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var mGoogleSignInOptions: GoogleSignInOptions
    /**
     * Request code for the Google sign-in intent; onActivityResult handles only results carrying
     * this code as Google results.
     */
    val RC_SIGN_IN = 1
    private val TAG = "TAG Login"
    /**
     * Set by the tap listeners, handleFacebookAccessToken and onStart; it must hold a value before
     * auth() succeeds, because auth() copies it into prefs.login_provider.
     */
    private lateinit var loginProvider: String
    private lateinit var btnFacebook: LoginButton
    private lateinit var callbackManager: CallbackManager
    private lateinit var presenter: AuthPresenter
    private var prefs: Prefs? = null
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var progressBar: ProgressBar
    private lateinit var ctnFb : RelativeLayout
    private lateinit var ctnGoogle : RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        prefs = Prefs(applicationContext)
        presenter = AuthPresenter(this, Gson())

        firebaseAuth = FirebaseAuth.getInstance()
        progressBar = findViewById(R.id.progressbar)
        // Stays hidden until a flow calls showLoading.
        progressBar.visibility = View.INVISIBLE
        ctnGoogle = findViewById(R.id.ctn_google)
        ctnFb = findViewById(R.id.ctn_fb)
        // Must run before any tap, since signIn() reads mGoogleSignInClient, which this call
        // assigns.
        configureGoogleSignIn()

        ctnGoogle.setOnClickListener{
            loginProvider = "google"
            // Made clickable again when Google returns an ApiException, when Firebase sign-in
            // fails, or when auth() gets a non-success answer.
            ctnGoogle.isClickable = false
            signIn()
        }

        callbackManager = CallbackManager.Factory.create()
        btnFacebook = findViewById(R.id.login_button_fb)

        // The visible container forwards the tap to the Facebook LoginButton, so the SDK button
        // runs the login and reports to the callback registered below.
        ctnFb.setOnClickListener {
            loginProvider = "facebook"
            ctnFb.isClickable = false
            btnFacebook.performClick()
        }

        // Requesting "email" lets the Facebook-backed Firebase user carry an email for
        // loginPasien.
        btnFacebook.setReadPermissions("email", "public_profile")
        btnFacebook.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    handleFacebookAccessToken(loginResult.accessToken)
                }

                override fun onCancel() {
                    // A cancelled Facebook dialog only re-enables the container; no message is
                    // shown.
                    ctnFb.isClickable = true
                }

                override fun onError(error: FacebookException) {
                    // display an error message
                    Toast.makeText(
                        applicationContext,
                        "Terjadi kesalahan pada login Facebook",
                        Toast.LENGTH_SHORT
                    ).show()
                    ctnFb.isClickable = true
                    hideLoading()
                }
            }
        )
    }

    private fun configureGoogleSignIn() {
        // The ID token requested with the web client id is what firebaseAuthWithGoogle turns into
        // a Firebase credential; without requestIdToken, acct.idToken would be missing.
        mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        // Pass the options to GoogleSignIn.getClient
        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions)
    }

    private fun signIn() {
        // The progress bar shown here is hidden in onActivityResult once Google returns, not when
        // the backend answers.
        showLoading()

        // Create an Intent from the GoogleSignInClient
        val signInIntent = mGoogleSignInClient.getSignInIntent()
        // Start the sign-in flow
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // getResult throws ApiException when the Google sign-in failed or was cancelled,
                // which lands in the catch below.
                val account = task.getResult(ApiException::class.java)
                firebaseAuthWithGoogle(account)
            }
            catch (e: ApiException) {
                ctnGoogle.isClickable = true
                Toast.makeText(this, getString(R.string.coba_lagi), Toast.LENGTH_SHORT).show()
            }
            // Runs right after firebaseAuthWithGoogle starts its asynchronous work, so the bar is
            // hidden while Firebase and the backend are still working.
            hideLoading()
        }
        // Called for every request code, including Google's, so the Facebook SDK receives the
        // results of its own login activity.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        // Built from the ID token alone; the access-token argument is null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener { task->
                if (task.isSuccessful) {
                    val user: FirebaseUser? = FirebaseAuth.getInstance().currentUser
                    // A null name, email or uid reaches the backend as the text "null", because
                    // toString() is called on the nullable value.
                    presenter.loginPasien(user?.displayName.toString(), user?.email.toString(), user?.uid.toString(), "google")
                } else {
                    ctnGoogle.isClickable = true
                    Toast.makeText(this, getString(R.string.coba_lagi), Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun onStart() {
        super.onStart()
        val user: FirebaseUser? = FirebaseAuth.getInstance().currentUser
        // An existing Firebase session logs straight into the backend again. The user's own
        // providerId is "firebase", so loginProvider is set from the provider that signed it in
        // (its providerData). If neither matches, reading the unset lateinit throws inside the
        // try, and the exception is swallowed.
        user?.let {
            // handle returning loggedin user
            if (user.providerData.any { it.providerId == "google.com" }) loginProvider = "google"
            else if (user.providerData.any { it.providerId == "facebook.com" }) loginProvider = "facebook"

            try{
                presenter.loginPasien(user.displayName.toString(), user.email.toString(), user.uid, loginProvider)
            }catch (e: Exception){
            }
        }
    }

    override fun showLoading() { progressBar.visibility = View.VISIBLE }

    override fun hideLoading() { progressBar.visibility = View.INVISIBLE }

    override fun auth(data: Response<AuthModel>) {
        // A missing body makes the left side the text "null", so that case goes to the else branch
        // like any other non-success status.
        if (data.body()?.status.toString() == "success") {
            // Every field is stored through toString(), so an absent field is saved as the text
            // "null" rather than left unset.
            prefs?.us_id = data.body()?.usId.toString()
            prefs?.us_nama = data.body()?.usNama.toString()
            prefs?.us_jkel = data.body()?.usJkel.toString()
            prefs?.us_tgl_lahir = data.body()?.usTgllahir.toString()
            prefs?.us_bb = data.body()?.usBb.toString()
            prefs?.us_tb = data.body()?.usTb.toString()
            prefs?.us_email = data.body()?.usEmail.toString()
            prefs?.login_provider = loginProvider
            // Reset to "0" on every successful login.
            prefs?.login_state_imt = "0"
            prefs?.jwt_token = data.body()?.token.toString()
            prefs?.us_foto = data.body()?.usFoto.toString()
            // Navigation waits for the subscription task. addOnCompleteListener fires on success
            // and on failure alike, so a failed subscription still opens BBIdealLaunch and
            // finishes this screen.
            FirebaseMessaging.getInstance().subscribeToTopic("users")
                .addOnCompleteListener {
                    startActivity(Intent(applicationContext, BBIdealLaunch::class.java))
                    finish()
                }
        } else {
            try {
                data.body()?.message
            } catch (e: Exception) {
            }
            Toast.makeText(
                this,
                "Silahkan coba lagi",
                Toast.LENGTH_SHORT
            ).show()
            // Both sign-in buttons take taps again, so the user can retry.
            ctnGoogle.isClickable = true
            ctnFb.isClickable = true
        }
    }

    /**
     * Called from the Facebook onSuccess callback. It signs into Firebase with the Facebook token,
     * then either hands the user to the backend or logs out of Facebook and shows a dialog.
     */
    private fun handleFacebookAccessToken(token: AccessToken) {
        showLoading()
        ctnFb.isClickable = false
        val credential = FacebookAuthProvider.getCredential(token.token)
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops.
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                hideLoading()
                if (task.isSuccessful) {
                    // Sign in success, log the signed-in user in with the backend
                    val user = firebaseAuth.currentUser
                    // Set again on this path, so auth() stores "facebook" even when this method
                    // was reached without a tap on ctnFb.
                    loginProvider = "facebook"
                    presenter.loginPasien(user?.displayName.toString(), user?.email.toString(), user!!.uid, loginProvider)
                } else {
                    // If sign in fails, display a message to the user.
                    LoginManager.getInstance().logOut()
                    val dialogBuilder = AlertDialog.Builder(this)
                    dialogBuilder.setTitle(
                        resources.getString(R.string.masuk)
                    )
                    // The message text comes from the pesan_duplicate_email resource, and it is
                    // shown for every Firebase failure on this path.
                    dialogBuilder.setMessage(resources.getString(R.string.pesan_duplicate_email))
                    dialogBuilder.setNeutralButton(
                        android.R.string.yes,
                        DialogInterface.OnClickListener { _, _ -> })
                    dialogBuilder.show()
                    ctnFb.isClickable = true
                }
            }
    }
}
