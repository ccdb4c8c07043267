// Stand-in for Google Sign-In (play-services-auth), which needs Play services and a Google account on a
// device. The account chooser is played by the host: it answers the ACTION_SIGN_IN intent with
// resultFor(id, name, email), or with no account when cancelled. A chosen account gets an ID token
// that the Firebase Auth stand-in accepts through GoogleAuthProvider.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.IdentityRegistry

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN"
    const val EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.extra.ACCOUNT_ID"
    const val EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.extra.ACCOUNT_NAME"
    const val EXTRA_ACCOUNT_EMAIL = "com.google.android.gms.auth.extra.ACCOUNT_EMAIL"

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    const val SIGN_IN_CANCELLED = 12501

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(options)

    /** The result the account chooser hands back when the user picks this account. */
    @JvmStatic
    fun resultFor(id: String, name: String?, email: String?): Intent =
        Intent()
            .putExtra(EXTRA_ACCOUNT_ID, id)
            .putExtra(EXTRA_ACCOUNT_NAME, name)
            .putExtra(EXTRA_ACCOUNT_EMAIL, email)

    /** A completed task: the chosen account, or ApiException(SIGN_IN_CANCELLED) when there is none. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val id = data?.getStringExtra(EXTRA_ACCOUNT_ID)
            ?: return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED, "Sign in cancelled")))
        val name = data.getStringExtra(EXTRA_ACCOUNT_NAME)
        val email = data.getStringExtra(EXTRA_ACCOUNT_EMAIL)
        val idToken = IdentityRegistry.issue(GoogleAuthProvider.PROVIDER_ID, id, name, email)
        return Tasks.forResult(GoogleSignInAccount(id, idToken, email, name))
    }
}
