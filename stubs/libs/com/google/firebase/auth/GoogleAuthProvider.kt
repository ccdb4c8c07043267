// Stand-in for Firebase Auth's GoogleAuthProvider (firebase-auth), which needs Play services.
package com.google.firebase.auth

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    /** A credential for the Google ID token issued by the Google Sign-In stand-in. */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(PROVIDER_ID, idToken)
}
