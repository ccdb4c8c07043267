// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth), which needs Play services.
package com.google.android.gms.auth.api.signin

class GoogleSignInAccount internal constructor(
    val id: String?,
    val idToken: String?,
    val email: String?,
    val displayName: String?
)
