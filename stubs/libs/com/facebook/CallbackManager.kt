// Stand-in for the Facebook SDK's CallbackManager (facebook-core), which needs the Facebook app/network.
// It routes activity results to the handler registered for their request code (LoginButton's).
package com.facebook

import android.content.Intent

class CallbackManager internal constructor() {

    private val handlers = HashMap<Int, (resultCode: Int, data: Intent?) -> Unit>()

    internal fun register(requestCode: Int, handler: (resultCode: Int, data: Intent?) -> Unit) {
        handlers[requestCode] = handler
    }

    /** Delivers the result when a handler is registered for [requestCode]; returns whether it did. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handler = handlers[requestCode] ?: return false
        handler(resultCode, data)
        return true
    }

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManager()
    }
}
