// Stand-in support shared by the Google Sign-In, Facebook Login and Firebase Auth stand-ins, which
// replace services that need Play services and the network. It records the tokens the sign-in
// stand-ins issue, so that Firebase Auth can turn a token back into the account it was issued for.
package com.google.firebase.auth

import android.net.Uri
import java.util.UUID

internal object IdentityRegistry {

    class Identity(
        val uid: String,
        val name: String?,
        val email: String?,
        val provider: String,
        val photoUrl: Uri?
    )

    private val byToken = HashMap<String, Identity>()

    /** Issues a new opaque token for the account; Firebase gives it the account id as uid. */
    @Synchronized
    fun issue(provider: String, accountId: String, name: String?, email: String?): String {
        val token = UUID.randomUUID().toString()
        byToken[token] = Identity(accountId, name, email, provider, null)
        return token
    }

    @Synchronized
    fun resolve(token: String?): Identity? = if (token == null) null else byToken[token]
}
