package app.coroutine.impl
import kotlin.coroutines.*
object SuspendStates { val completedContinuation: Continuation<Any?> = Continuation(EmptyCoroutineContext) {} }
