/*
 * Acts as the launch screen and decides where the user goes next. On create it loads stored
 * preferences, builds the presenter with the stored JWT, sets up Google sign-in and then branches.
 * With no signed-in Firebase user it opens Login, and when offline it opens Main. When online it
 * waits for the presenter's checkAuth callback. On success that callback stores the profile,
 * fetches the messaging token and asks the presenter to update it, and the resulting updFcmToken
 * callback routes by the launch intent's extras. A failed check shows a message and signs out.
 */
package lanralio.dietducated.views.main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.facebook.login.LoginManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.AuthModel
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.presenters.SplashPresenter
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.notifikasi.DetailBroadcast
import lanralio.dietducated.views.profile.Login

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import retrofit2.Response

class Splash : AppCompatActivity(), CoroutineScope , BaseInterface.Splash {
    /**
     * Coroutines launched from this activity run on the main thread with job as their shared
     * parent.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    private var job: Job = Job()

    /**
     * Set in onCreate; every use goes through ?., so each access before then does nothing.
     */
    private var prefs: Prefs? = null

    private lateinit var presenter:SplashPresenter

    lateinit var mGoogleSignInClient : GoogleSignInClient
    lateinit var mGoogleSignInOptions: GoogleSignInOptions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        MobileAds.initialize(this) {}

        prefs = Prefs(this)
        // toString() on a null token passes the text "null" rather than an empty value.
        presenter = SplashPresenter(this,prefs?.jwt_token.toString())

        // Must run before signOut, which uses the lateinit Google client built here.
        configureGoogleSignIn()
        FirebaseMessaging.getInstance().subscribeToTopic("users").addOnCompleteListener {
        }
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        // The activity stays open only on the online branch, where checkAuth or a later callback
        // finishes it.
        if (firebaseUser != null) {
            if (isNetworkStatusAvailable(applicationContext)) {
                presenter.checkAuth(prefs?.us_id.toString())
            } else {
                startActivity(Intent(applicationContext,Main::class.java))
                finish()
            }
        } else {
            startActivity(Intent(applicationContext,Login::class.java))
            finish()
        }
    }

    /**
     * Suspends for the given number of milliseconds and always returns true.
     */
    suspend fun waitingdriver(time : Long):Boolean{
        delay(time)
        return true
    }

    /**
     * The response is not read. An extra of pr_id wins over bc_id, so an intent carrying both
     * opens AhliGizi, and every branch finishes this activity.
     */
    override fun updFcmToken(data: Response<StatusRespModel>) {
        //Setelah token FCM diperbarui, berpindah ke halaman sesuai data notifikasi
        if(intent.extras != null) {
            if (intent.extras!!.containsKey("pr_id")) {
                val pr_id = intent.getStringExtra("pr_id")
                val moveIntent = Intent(applicationContext,AhliGizi::class.java)
                moveIntent.putExtra("pr_id",pr_id)
                startActivity(moveIntent)
            }  else if (intent.extras!!.containsKey("bc_id")) {
                val bc_id = intent.getStringExtra("bc_id")
                val moveIntent = Intent(applicationContext,DetailBroadcast::class.java)
                moveIntent.putExtra("bc_id",bc_id)
                startActivity(moveIntent)
            } else {
                startActivity(Intent(applicationContext,Main::class.java))
            }
        } else {
            startActivity(Intent(applicationContext,Main::class.java))
        }
        finish()
    }

    /**
     * A false status sends the user to Main, just as being offline does. A null body makes stat
     * "null", which takes the failure branch.
     */
    override fun checkAuth(data: Response<AuthModel>?, status: Boolean) {
        if(status) {
            val stat = data?.body()?.status
            if(stat.toString() == "success") {
                // Each field goes through toString(), so a missing field is stored as the text
                // "null".
                prefs?.us_id = data?.body()?.usId.toString()
                prefs?.us_nama = data?.body()?.usNama.toString()
                prefs?.us_jkel = data?.body()?.usJkel.toString()
                prefs?.us_tgl_lahir = data?.body()?.usTgllahir.toString()
                prefs?.us_bb = data?.body()?.usBb.toString()
                prefs?.us_tb = data?.body()?.usTb.toString()
                prefs?.us_email = data?.body()?.usEmail.toString()
                // token is a Task: the token itself is its result.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    prefs?.fcm_token = if (task.isSuccessful) task.result.toString() else ""
                    // Runs even when the token fetch failed, and then sends an empty token.
                    presenter.updFcmToken(prefs?.us_id.toString(),prefs?.fcm_token.toString())
                }
            } else {
                // Any exception from the toast or the sign-out is swallowed, leaving the splash
                // screen in place.
                try{
                    var msg = "Login gagal"
                    // The server message replaces the default only when it is present and
                    // non-empty.
                    if(data?.body()?.message?.isNotEmpty() == true) {
                        msg = data?.body()!!.message.toString()
                    }
                    Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
                    signOut()
                } catch (e:Exception) {
                    // pesan tidak tersedia, diabaikan
                }
            }
        } else {
            startActivity(Intent(applicationContext,Main::class.java))
            finish()
        }
    }

    private fun signOut() {
        // Read before the reset below, because login_provider is cleared with the other fields.
        val loginProvider = prefs?.login_provider
        prefs?.us_id = ""
        prefs?.us_nama = ""
        prefs?.us_jkel = ""
        prefs?.us_tgl_lahir = ""
        prefs?.us_bb = ""
        prefs?.us_tb = ""
        prefs?.us_email = ""
        prefs?.login_provider = ""
        prefs?.login_state_imt = ""
        prefs?.jwt_token = ""

        FirebaseAuth.getInstance().signOut()
        // equals on a null provider gives false, so the Facebook logout runs only for that
        // provider.
        if(loginProvider.equals("facebook")) LoginManager.getInstance().logOut()
        // Google sign-out runs whatever the provider, and the move to Login waits for it to
        // complete.
        mGoogleSignInClient.signOut().addOnCompleteListener(this) {
            startActivity(Intent(this, Login::class.java))
            finish()
        }
    }

    private fun configureGoogleSignIn() {
        // Requests an ID token for the web client id along with the email.
        mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions)
    }

    /**
     * Returns true only when an active network exists and is connected, and false when there is
     * none.
     */
    fun isNetworkStatusAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfos = cm.activeNetworkInfo
        return netInfos != null && netInfos.isConnected
    }
}
