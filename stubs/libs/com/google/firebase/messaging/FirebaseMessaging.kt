// Stand-in for Firebase Cloud Messaging (firebase-messaging), which needs Play services and the network.
// Topic subscriptions are remembered in memory; the registration token is a random id made once per
// process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val topics = LinkedHashSet<String>()

    private val registrationToken: String by lazy { UUID.randomUUID().toString() }

    val token: Task<String>
        get() = Tasks.forResult(registrationToken)

    /** Topics subscribed so far (not in the real API; for tests). */
    val subscribedTopics: Set<String>
        @Synchronized get() = LinkedHashSet(topics)

    @Synchronized
    fun subscribeToTopic(topic: String): Task<Void?> {
        topics.add(topic)
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
