// Stand-in for Firebase Auth (firebase-auth), which needs Play services and the network.
// One process-wide instance; the signed-in user lives in memory only. A credential signs in when its
// token was issued by the Google Sign-In or Facebook Login stand-in for the same provider.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    @Volatile
    private var user: FirebaseUser? = null

    val currentUser: FirebaseUser?
        get() = user

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val identity = IdentityRegistry.resolve(credential.token)
        if (identity == null || identity.provider != credential.provider) {
            return Tasks.forException(
                FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
            )
        }
        val signedIn = FirebaseUser(identity.uid, identity.name, identity.email, identity.photoUrl, identity.provider)
        user = signedIn
        return Tasks.forResult(AuthResult(signedIn))
    }

    fun signOut() {
        user = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
