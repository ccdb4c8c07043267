// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth), which needs Play services.
// The sign-in intent names the account chooser by action (GoogleSignIn.ACTION_SIGN_IN); the host
// plays that screen and answers with GoogleSignIn.resultFor(...) or a cancelled result.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(internal val options: GoogleSignInOptions) {

    fun getSignInIntent(): Intent = Intent(GoogleSignIn.ACTION_SIGN_IN)

    /** Nothing is kept on the device for the account, so sign-out completes at once. */
    fun signOut(): Task<Void?> = Tasks.forResult(null)
}
