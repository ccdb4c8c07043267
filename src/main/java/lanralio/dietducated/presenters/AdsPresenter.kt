/*
 * Loads an interstitial ad for the ad unit id held in string resources and hands the outcome to
 * the view. The view gets the loaded ad, or null when loading fails.
 */
package lanralio.dietducated.presenters

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import lanralio.dietducated.R
import lanralio.dietducated.views.BaseInterface

class AdsPresenter(private val view: BaseInterface.Ads) {
    fun loadIntAd(context: Context) {
        val request = AdRequest.Builder().build()
        // The LoadAdError details are dropped, so the view only learns that no ad is available.
        InterstitialAd.load(context, context.resources.getString(R.string.AD_UNIT_ID), request, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                view.loadIntAd(null)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                view.loadIntAd(interstitialAd)
            }
        })
    }
}
