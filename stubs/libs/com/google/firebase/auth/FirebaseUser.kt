// Stand-in for Firebase Auth's FirebaseUser (firebase-auth), which needs Play services and the network.
// As in Firebase, the user's own providerId is "firebase"; providerData also holds the sign-in provider
// ("google.com" or "facebook.com").
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?,
    signInProvider: String
) : UserInfo {
    override val providerId = "firebase"
    val providerData: List<UserInfo> = listOf(this, object : UserInfo { override val providerId = signInProvider })
}
