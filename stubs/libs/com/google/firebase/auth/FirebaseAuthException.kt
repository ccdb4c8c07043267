// Stand-in for Firebase Auth's FirebaseAuthException (firebase-auth), which needs Play services.
package com.google.firebase.auth

open class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)
