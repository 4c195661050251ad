/*
 * Sealed root type for the handler-backed main dispatchers.
 */
package app.dispatch

import kotlinx.coroutines.MainCoroutineDispatcher

sealed class HandlerDispatcherBase : MainCoroutineDispatcher()
