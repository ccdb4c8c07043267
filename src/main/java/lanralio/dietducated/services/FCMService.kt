package lanralio.dietducated.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import lanralio.dietducated.R
import lanralio.dietducated.views.main.Main

class FCMService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Data-only messages have no notification part and are dropped here, as is a notification
        // without a body.
        if (remoteMessage.notification != null) {
            remoteMessage.notification?.let {
                it.body?.let { message ->
                    // The first of type, pr_id and bc_id that the data carries goes to Main; a
                    // message with none of them still posts its notification.
                    if(!remoteMessage.data["type"].isNullOrEmpty()) {
                        sendNotification(message, "type", remoteMessage.data["type"].toString())
                    } else if (!remoteMessage.data["pr_id"].isNullOrEmpty()) {
                        sendNotification(message, "pr_id", remoteMessage.data["pr_id"].toString())
                    } else if (!remoteMessage.data["bc_id"].isNullOrEmpty()) {
                        sendNotification(message, "bc_id", remoteMessage.data["bc_id"].toString())
                    } else {
                        sendNotification(message, "type", "")
                    }
                }
            }
        }
    }

    /**
     * Refreshed tokens are not stored or sent from this service.
     */
    override fun onNewToken(token: String) {}

    private fun sendNotification(messageBody: String, type: String, data: String) {
        val intent = Intent(this, Main::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //where you want to land after clicking on the notification
        // The extra key is the same string as type, so Main receives exactly one of "type",
        // "pr_id" or "bc_id"; any other type value falls through to "bc_id".
        if(type == "type"){
            intent.putExtra("type", data)
        } else if(type ==  "pr_id"){
            intent.putExtra("pr_id", data)
        } else {
            intent.putExtra("bc_id", data)
        }
        // With FLAG_ONE_SHOT this pending intent can be sent only once; FLAG_UPDATE_CURRENT gives
        // a pending intent still held from an earlier message this message's extras.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Ongoing and not auto-cancelled, the notification stays after a tap and cannot be swiped
        // away.
        val notificationBuilder = NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.ic_for_notification)    //a resource for your custom small icon
            .setColor(resources.getColor(R.color.colorPrimary))
            .setContentText(messageBody)
            .setContentIntent(pendingIntent) //intent
            .setAutoCancel(false)
            .setSound(defaultSoundUri)
            .setOngoing(true)
            .setVibrate(longArrayOf(100, 200, 300, 500))


        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 1 makes each new message replace the previous notification rather than add
        // another.
        notificationManager.notify(1, notificationBuilder.build())
    }
}
