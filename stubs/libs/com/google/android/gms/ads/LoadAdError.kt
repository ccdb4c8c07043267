// Stand-in for AdMob's LoadAdError (play-services-ads), which needs Play services and the network.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message, domain=$domain)"
}
