/*
 * Shows the title, message and creation time of one broadcast. onCreate sets the layout and, on
 * Lollipop and newer, adds a toolbar back arrow that finishes the activity. Each onResume rebuilds
 * Prefs and the presenter with the stored token. It then asks for the broadcast named by the
 * "bc_id" extra for the stored user id, and the presenter answers through updBroadcast.
 */
package lanralio.dietducated.views.notifikasi

import android.os.Build
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.BroadcastModel
import lanralio.dietducated.presenters.BroadcastDetailPresenter
import lanralio.dietducated.views.BaseInterface

class DetailBroadcast : AppCompatActivity(), BaseInterface.BroadcastDetail {

    // VAR
    private var prefs: Prefs? = null
    private lateinit var presenter: BroadcastDetailPresenter

    // BASE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_broadcast)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setup Toolbar
            findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_chevron_left)
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        prefs = Prefs(this)
        presenter = BroadcastDetailPresenter(this, prefs?.jwt_token.toString())

        // The "bc_id" string extra is required: if the extras or that key are missing, the !!
        // operators throw before any request is made.
        presenter.updBroadcast(prefs?.us_id.toString(), intent.extras!!.getString("bc_id")!!)
    }


    // BROADCAST
    override fun updBroadcast(data: List<BroadcastModel>) {
        // Only the first element is shown, so a list of two broadcasts still fills the three
        // fields from data[0].
        if (data.isNotEmpty()) {
            findViewById<TextView>(R.id.txt_judul).text = data[0].bcJudul
            findViewById<TextView>(R.id.txt_pesan).text = data[0].bcPesan
            findViewById<TextView>(R.id.txt_waktu).text = data[0].bcCreate
        }
        else {
            // An empty list leaves the text views as the layout set them and only shows a short
            // toast.
            Toast.makeText(applicationContext, "Broadcast tidak ditemukan", Toast.LENGTH_SHORT).show()
        }
    }
}
