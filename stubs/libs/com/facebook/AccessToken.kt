// Stand-in for the Facebook SDK's AccessToken (facebook-core), which needs the Facebook app/network.
// The token is issued by the Facebook Login stand-in and accepted by the Firebase Auth stand-in.
package com.facebook

class AccessToken(val token: String, val userId: String)
