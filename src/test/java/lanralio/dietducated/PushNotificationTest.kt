/*
 * Feeds RemoteMessage objects to FCMService and reads what it posted through the
 * NotificationManager shadow. A message with a notification part must post one notification whose
 * content intent opens Main with the message's data as extras. A data-only message posts none.
 */
package lanralio.dietducated

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import lanralio.dietducated.services.FCMService
import lanralio.dietducated.views.main.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushNotificationTest : AppTestBase() {

    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Builds and creates a new service instance for every message.
     */
    private fun receive(message: RemoteMessage) =
        Robolectric.buildService(FCMService::class.java).create().get().onMessageReceived(message)

    @Test
    fun messageWithBodyPostsNotificationOpeningMain() {
        receive(RemoteMessage(emptyMap(), RemoteMessage.Notification("Dietducate", "Pertanyaan Anda dijawab")))

        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Pertanyaan Anda dijawab", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Unwraps the PendingIntent so the Intent it would start can be checked.
        val open = shadowOf(posted.contentIntent)
        assertTrue(open.isActivityIntent)
        assertEquals(Main::class.java.name, open.savedIntent.component!!.className)
    }

    @Test
    fun theDataKeyReachesMainAndANewerMessageKeepsItsOwn() {
        receive(RemoteMessage(mapOf("pr_id" to "3"), RemoteMessage.Notification("Dietducate", "Pertanyaan Anda dijawab")))
        receive(RemoteMessage(mapOf("pr_id" to "4"), RemoteMessage.Notification("Dietducate", "Pertanyaan lain dijawab")))
        // Two messages leave a single notification, and its intent carries pr_id 4 from the second
        // message rather than 3 from the first.
        val open = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals("4", open.getStringExtra("pr_id"))
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        receive(RemoteMessage(mapOf("type" to "notifikasi", "pr_id" to "3"), null))
        // A null notification part makes the message data only.
        assertEquals(0, shadowOf(manager).size())
    }
}
