// Stand-in for the Facebook SDK's LoginButton (facebook-login), which needs the Facebook app/network.
// A click starts the login screen (LoginManager.ACTION_LOGIN) for result with REQUEST_CODE; the result,
// passed to the CallbackManager, reaches the registered callback.
package com.facebook.login.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.AttributeSet
import android.widget.Button
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class LoginButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {

    private var readPermissions: Array<out String> = emptyArray()

    /**
     * Unlike the SDK's LoginButton, this one sets no label or Facebook styling, and a click always
     * starts login, never log-out, even when a user is signed in.
     */
    init {
        setOnClickListener { startLogin() }
    }

    fun setReadPermissions(vararg permissions: String) {
        readPermissions = permissions
    }

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        callbackManager.register(REQUEST_CODE) { resultCode, data ->
            LoginManager.getInstance().deliverResult(resultCode, data, callback)
        }
    }

    private fun startLogin() {
        val intent = Intent(LoginManager.ACTION_LOGIN)
            .putExtra(LoginManager.EXTRA_PERMISSIONS, arrayOf(*readPermissions))
        findActivity().startActivityForResult(intent, REQUEST_CODE)
    }

    private fun findActivity(): Activity {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        throw IllegalStateException("LoginButton is not in an Activity")
    }

    companion object {
        const val REQUEST_CODE = 64206
    }
}
