/*
 * Runs the ZXing barcode scanner inside a custom layout with a flashlight toggle. CaptureManager
 * takes its scan options from the launching intent and does the decoding. Each lifecycle callback
 * is forwarded to it, so capture must be set in onCreate before any of them run. Two image views
 * stand for the torch state: one turns it on, the other turns it off. The click handlers and the
 * TorchListener callbacks swap them the same way, so only one is visible at a time.
 */
package lanralio.dietducated.views.main

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ViewfinderView

import lanralio.dietducated.R

import kotlinx.android.synthetic.main.activity_custom_scanner.*

class CustomScannerActivity : AppCompatActivity(), DecoratedBarcodeView.TorchListener {

    private var barcodeScannerView: CompoundBarcodeView? = null
    private var viewfinderView: ViewfinderView? = null

    private lateinit var capture: CaptureManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_scanner)

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner)
        viewfinderView = findViewById(R.id.zxing_viewfinder_view)
        barcodeScannerView?.setTorchListener(this)

        // The torch starts off, so only the "turn on" button shows. On a device without a flash,
        // both buttons stay hidden.
        img_flashlight_off.visibility = View.GONE
        if(!hasFlash()) {
            img_flashlight.visibility = View.GONE
        }

        capture = CaptureManager(this, barcodeScannerView)
        // This restores the capture state after recreation and then starts decoding camera frames.
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()

        img_flashlight.setOnClickListener {
            barcodeScannerView?.setTorchOn()
            img_flashlight.visibility = View.GONE
            img_flashlight_off.visibility = View.VISIBLE
        }

        img_flashlight_off.setOnClickListener {
            barcodeScannerView?.setTorchOff()
            img_flashlight.visibility = View.VISIBLE
            img_flashlight_off.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The camera follows the activity: it is resumed and paused together with it.
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This lets CaptureManager keep its own state across recreation, which
        // initializeFromIntent reads back.
        capture.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets key presses first, and the activity's default handling runs only
        // if the view does not consume them.
        return barcodeScannerView?.onKeyDown(keyCode, event)!! || super.onKeyDown(keyCode, event)
    }

    private fun hasFlash(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    // These callbacks come from the barcode view whenever the torch really changes, which keeps
    // the buttons in line with the actual torch state.
    override fun onTorchOn() {
        img_flashlight_off.visibility = View.VISIBLE
        img_flashlight.visibility = View.GONE
    }

    override fun onTorchOff() {
        img_flashlight_off.visibility = View.GONE
        img_flashlight.visibility = View.VISIBLE
    }
}
