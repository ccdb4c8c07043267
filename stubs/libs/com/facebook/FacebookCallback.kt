// Stand-in for the Facebook SDK's FacebookCallback (facebook-core), which needs the Facebook app/network.
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
