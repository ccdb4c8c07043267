// Stand-in for Firebase Auth's FirebaseUser (firebase-auth), which needs Play services and the network.
// providerId is the sign-in provider ("google.com" or "facebook.com").
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?,
    val providerId: String
)
