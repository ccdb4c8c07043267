/*
 * Hosts the bottom-navigation screen: four tab fragments share one container and are switched by
 * hiding and showing them. The active field tracks the visible fragment, and every tab selection
 * hides it before showing the chosen one. When a barcode scan started through IntentIntegrator
 * returns here, the scanned contents are passed to Gizi as a search path. The notification and
 * broadcast counts are set from outside through countNotif and countBroadcast. Their sum is shown
 * as a badge on the notification tab.
 */
package lanralio.dietducated.views.main

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.integration.android.IntentIntegrator

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.views.nilaigizi.Gizi
import lanralio.dietducated.views.notifikasi.NotifikasiFr
import lanralio.dietducated.views.profile.ProfileFr
import lanralio.dietducated.views.tracking.TrackingFr

class Main : AppCompatActivity() {

    /**
     * This must always point at the fragment that is currently shown, or a tab switch would leave
     * two fragments visible.
     */
    private lateinit var active: Fragment
    private lateinit var activeFr: Fragment
    private lateinit var navView: BottomNavigationView

    val homeFr = HomeFr()
    val profileFr = ProfileFr()
    val trackingFr = TrackingFr()
    val notifFr = NotifikasiFr()

    val fm = supportFragmentManager
    /**
     * The request code IntentIntegrator uses by default; only results with this code open Gizi.
     */
    val REQUEST_CODE_SCAN_BARCODE = IntentIntegrator.REQUEST_CODE
    private var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        navView = findViewById(R.id.nav_view)
        prefs = Prefs(this)

        // All four fragments are added once, and tabs only hide and show them, so each keeps its
        // state. Home goes in last as the starting tab. After a configuration change the copies
        // that super.onCreate restored are removed first, so only these four stay.
        savedInstanceState?.let { fm.beginTransaction().apply { fm.fragments.forEach { remove(it) } }.commitNow() }
        // Each commit is queued and applied in order, so home, added last, ends up on top and
        // shown.
        fm.beginTransaction().add(R.id.fragment_container,profileFr).hide(profileFr).commit()
        fm.beginTransaction().add(R.id.fragment_container,trackingFr).hide(trackingFr).commit()
        fm.beginTransaction().add(R.id.fragment_container,notifFr).hide(notifFr).commit()
        fm.beginTransaction().add(R.id.fragment_container,homeFr).show(homeFr).commit()
        active = homeFr
        activeFr = homeFr
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // parseActivityResult returns null for other request codes, and its contents are null when
        // the scan was cancelled. Only a finished scan opens Gizi.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents != null) {
                if (requestCode == REQUEST_CODE_SCAN_BARCODE) {
                    val gizi = Intent(this, Gizi::class.java).apply {
                        // For example, scanned contents 12345 become the target
                        // "pencarian/barcode/12345".
                        putExtra("target", "pencarian/barcode/${result.contents}")
                        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                    startActivity(gizi)
                }
            }
        }
    }

    /**
     * Returning true marks the item as selected. An id not listed here returns false, and the
     * selection and the fragments stay as they are. Choosing the current tab again hides and then
     * shows the same fragment, so nothing changes on screen.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                fm.beginTransaction().hide(active).show(homeFr).commit()
                active = homeFr
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_tracking -> {
                fm.beginTransaction().hide(active).show(trackingFr).commit()
                active = trackingFr
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_notifikasi -> {
                fm.beginTransaction().hide(active).show(notifFr).commit()
                active = notifFr
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_profile -> {
                fm.beginTransaction().hide(active).show(profileFr).commit()
                active = profileFr
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    /**
     * jlhAllNotif is recomputed as the sum whenever either count changes, so it never goes stale.
     */
    var jlhNotifikasi = 0
    var jlhBroadcast = 0
    var jlhAllNotif = 0

    /**
     * For example, 3 notifications with 2 broadcasts already stored give a badge of 5.
     */
    fun countNotif(jlhNotif: Int) {
        jlhNotifikasi = jlhNotif
        jlhAllNotif = jlhNotifikasi + jlhBroadcast
        showNotifBadge()
    }
    fun countBroadcast(jlhBc: Int) {
        jlhBroadcast = jlhBc
        jlhAllNotif = jlhNotifikasi + jlhBroadcast
        showNotifBadge()
    }

    fun showNotifBadge() {
        // The badge is created on the first call and reused after that. A total of zero or less
        // hides it instead of showing a number.
        val badge = navView.getOrCreateBadge(R.id.navigation_notifikasi)
        if (jlhAllNotif > 0) {
            badge.isVisible = true
            badge.number = jlhAllNotif
        } else {
            badge.isVisible = false
        }
    }
}
