// Stand-in for AdMob's InterstitialAd (play-services-ads), which needs Play services and the network.
// There are no ads here: every load reports "no fill" to the callback on the main looper.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {

    abstract fun show(activity: Activity)

    companion object {
        private const val ERROR_CODE_NO_FILL = 3

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            val error = LoadAdError(ERROR_CODE_NO_FILL, "No ad to show.", "com.google.android.gms.ads")
            Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(error) }
        }
    }
}
