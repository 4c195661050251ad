package app.task

import java.util.concurrent.Future
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The app's one name for background work: it only delegates to Anko's doAsync and uiThread.
 */
object BackgroundTask {

    fun <T> doAsync(receiver: T, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> =
        receiver.doAsync(task = task)

    fun <T> uiThread(context: AnkoAsyncContext<T>, f: (T) -> Unit): Boolean =
        context.uiThread(f)
}
