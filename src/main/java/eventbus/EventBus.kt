package eventbus

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import events.LoadingEvent
import events.LoadingFailed

/**
 * Posts loading events as local broadcasts, which the main screen and the rates list receive.
 */
class EventBus private constructor(private val broadcasts: LocalBroadcastManager) {

    fun post(event: LoadingEvent) {
        val intent = Intent(event.action)
        if (event is LoadingFailed) {
            intent.putExtra("error", event.error.toString())
        }
        broadcasts.sendBroadcast(intent)
    }

    companion object {
        fun getInstance(context: Context) = EventBus(LocalBroadcastManager.getInstance(context))
    }
}
