package lanralio.dietducated.contracts

import android.content.Context
import android.net.ConnectivityManager

import java.net.URL

class ApiReq {
    /**
     * Blocking GET of the url that returns the body as text, so callers run it off the main thread.
     */
    fun doRequest(url: String): String {
        return URL(url).readText()
    }

    fun isNetworkStatusAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfos = cm.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which counts as offline.
        return netInfos != null && netInfos.isConnected
    }
}
