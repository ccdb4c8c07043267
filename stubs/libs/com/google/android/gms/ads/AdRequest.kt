// Stand-in for AdMob's AdRequest (play-services-ads), which needs Play services and the network.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
