// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging), which needs
// Play services. A plain Service; messages and tokens reach it only through direct calls.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}
