// Stand-in for the Facebook SDK's LoginResult (facebook-login), which needs the Facebook app/network.
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken)
