// Stand-in for the Facebook SDK's LoginManager (facebook-login), which needs the Facebook app/network.
// The Facebook login screen is played by the host: it answers the ACTION_LOGIN intent with
// resultFor(id, name, email) and RESULT_OK, or with RESULT_CANCELED. A chosen account gets an access
// token that the Firebase Auth stand-in accepts through FacebookAuthProvider.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.IdentityRegistry

class LoginManager private constructor() {

    /** The stand-in keeps no Facebook session on the device, so there is nothing to forget. */
    fun logOut() {}

    internal fun deliverResult(resultCode: Int, data: Intent?, callback: FacebookCallback<LoginResult>) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel()
            return
        }
        val userId = data.getStringExtra(EXTRA_USER_ID)
        if (userId == null) {
            callback.onError(FacebookException("The login result carries no user"))
            return
        }
        val token = IdentityRegistry.issue(
            FacebookAuthProvider.PROVIDER_ID, userId, data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL)
        )
        callback.onSuccess(LoginResult(AccessToken(token, userId)))
    }

    companion object {
        const val ACTION_LOGIN = "com.facebook.LOGIN"
        const val EXTRA_PERMISSIONS = "com.facebook.extra.PERMISSIONS"
        const val EXTRA_USER_ID = "com.facebook.extra.USER_ID"
        const val EXTRA_NAME = "com.facebook.extra.NAME"
        const val EXTRA_EMAIL = "com.facebook.extra.EMAIL"

        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance

        /** The result the login screen hands back (with RESULT_OK) when the user logs in as this account. */
        @JvmStatic
        fun resultFor(id: String, name: String?, email: String?): Intent =
            Intent()
                .putExtra(EXTRA_USER_ID, id)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_EMAIL, email)
    }
}
