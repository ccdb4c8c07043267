// Stand-in for Firebase Auth's AuthCredential (firebase-auth), which needs Play services and the network.
package com.google.firebase.auth

class AuthCredential internal constructor(val provider: String, internal val token: String?)
