// Stand-in for AdMob's banner AdView (play-services-ads), which needs Play services and the network.
// A plain View: loadAd does nothing, since there are no ads here, and it takes no height.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun loadAd(request: AdRequest) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no ad loaded the banner is empty: wrap_content gives 0 instead of all the space offered.
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }
}
