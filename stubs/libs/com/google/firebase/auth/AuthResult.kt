// Stand-in for Firebase Auth's AuthResult (firebase-auth), which needs Play services and the network.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)
