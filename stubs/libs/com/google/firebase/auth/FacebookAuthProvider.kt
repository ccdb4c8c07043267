// Stand-in for Firebase Auth's FacebookAuthProvider (firebase-auth), which needs Play services.
package com.google.firebase.auth

object FacebookAuthProvider {
    const val PROVIDER_ID = "facebook.com"

    /** A credential for the access token issued by the Facebook Login stand-in. */
    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential(PROVIDER_ID, accessToken)
}
