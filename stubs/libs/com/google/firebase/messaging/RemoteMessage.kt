// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging), which needs Play services.
// Test code builds one and hands it to the service's onMessageReceived.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>, val notification: Notification?) {

    class Notification(val title: String?, val body: String?)
}
