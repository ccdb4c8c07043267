// Stand-in for the Facebook SDK's FacebookException (facebook-core), which needs the Facebook app/network.
package com.facebook

open class FacebookException(message: String?) : RuntimeException(message)
