// Stand-in for AdMob's initialization callback types (play-services-ads), which need Play services.
package com.google.android.gms.ads.initialization

/** Passed to the initialization callback; the stand-in has no ad adapters to report on. */
class InitializationStatus internal constructor()

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
