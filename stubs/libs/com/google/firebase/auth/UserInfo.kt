// Stand-in for Firebase Auth's UserInfo (firebase-auth): one provider's record of the user.
package com.google.firebase.auth

interface UserInfo {
    val providerId: String
}
