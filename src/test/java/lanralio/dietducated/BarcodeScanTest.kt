/*
 * Tests the barcode path from the home screen. Tapping the camera image starts
 * CustomScannerActivity for a result, and its two flashlight icons toggle each other. An OK result
 * carrying a scanned code makes Main start Gizi with a barcode search target, while a cancelled
 * result starts nothing. Each test signs in the seeded user and idles, so Main's startup work
 * settles before anything is clicked.
 */
package lanralio.dietducated

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import lanralio.dietducated.views.main.CustomScannerActivity
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.nilaigizi.Gizi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BarcodeScanTest : AppTestBase() {

    /** The answer zxing's CaptureActivity returns for a scanned code. */
    private fun scanned(code: String) =
        Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "EAN_13")

    /** Forgets the scanner and permission screens started so far. */
    private fun drainStarted(main: Main) {
        // Pops started intents until none remain, so later nextStarted calls see only what the
        // scan result starts.
        while (nextStarted(main) != null) Unit
    }

    @Test
    fun cameraOpensScannerAndTheScannedCodeOpensGizi() {
        signInSeededUser()
        // The flashlight checks below run with a camera flash declared on the device; the
        // cancelled-scan test declares none.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val main = start(Main::class.java).get()
        idle()

        main.homeFr.view!!.findViewById<View>(R.id.img_camera).performClick()
        val scan = shadowOf(main).nextStartedActivityForResult
        drainStarted(main)
        assertEquals(CustomScannerActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(0xC0DE, scan.requestCode)

        val scanner = start(CustomScannerActivity::class.java, scan.intent).get()
        val on = scanner.findViewById<View>(R.id.img_flashlight)
        val off = scanner.findViewById<View>(R.id.img_flashlight_off)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(on.visibility, off.visibility))
        on.performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(on.visibility, off.visibility))
        off.performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(on.visibility, off.visibility))

        // receiveResult feeds the answer back to Main as if the scanner had finished; the code
        // 8991234567890 must come out as the target pencarian/barcode/8991234567890.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, scanned("8991234567890"))
        val gizi = nextStarted(main)!!
        assertEquals(Gizi::class.java.name, gizi.component!!.className)
        assertEquals("pencarian/barcode/8991234567890", gizi.getStringExtra("target"))
    }

    @Test
    fun cancelledScanOpensNothing() {
        signInSeededUser()
        val main = start(Main::class.java).get()
        idle()
        main.homeFr.view!!.findViewById<View>(R.id.img_camera).performClick()
        val scan = shadowOf(main).nextStartedActivityForResult
        drainStarted(main)

        // A cancelled result carries no data intent, and Main must then start no activity at all.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        assertNull(nextStarted(main))
    }
}
