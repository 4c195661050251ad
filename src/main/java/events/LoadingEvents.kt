package events

/**
 * Data loading events; eventbus.EventBus delivers each as a local broadcast with its action.
 */
sealed class LoadingEvent(val action: String)

class LoadingStarted : LoadingEvent("net.example.android.apps.exchangerates.actions.DATA_LOADING_STARTED")

class LoadingFinished : LoadingEvent("net.example.android.apps.exchangerates.actions.DATA_LOADING_FINISHED")

/** Its broadcast carries the error's text in the "error" extra. */
class LoadingFailed(val error: Exception) : LoadingEvent("net.example.android.apps.exchangerates.actions.DATA_LOADING_ERROR")
