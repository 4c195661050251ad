/*
 * Connects a scoped coroutine's completion to a caller that may or may not have suspended yet,
 * using a three-state decision field changed by compare-and-set. Whichever of awaitResult and
 * onCompletion runs first claims the field. If completion wins, awaitResult reads the stored state
 * directly. If suspension wins, onCompletion later resumes the intercepted delegate with the
 * result.
 */
package app.coroutines

import app.coroutines.internal.Dispatch
import app.coroutines.internal.ScopedCoroutine
import app.helpers.Helpers
import app.support.Support
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendContinuation<T>(context: CoroutineContext, delegate: Continuation<in T>) : ScopedCoroutine<T>(context, delegate)
{
  /**
   * Moves only from UNDECIDED to SUSPENDED or RESUMED through decisionUpdater; any second move
   * hits the throwing branch.
   */
  @Volatile private var _decision = UNDECIDED

  override fun onCompletion(result: Any?)
  {
    while (true)
    { // lock-free loop on decision
      val decision = this._decision // volatile read
      when (decision)
      {
        UNDECIDED ->
          if (decisionUpdater.compareAndSet(this, UNDECIDED, RESUMED)) return // completed before awaitResult suspended
        SUSPENDED -> break
        else -> throw IllegalStateException("Already resumed")
      }
    }
    // Reached only after awaitResult has suspended, so the result goes to the delegate through its
    // interceptor instead of being returned.
    Dispatch.resumeCancellable(Support.intercepted(this.delegate), Helpers.recoverResult(result, this.delegate), null, 2)
  }

  override fun resume(data: Any?) = this.onCompletion(data)

  fun awaitResult() : Any?
  {
    while (true)
    { // lock-free loop on decision
      val decision = this._decision // volatile read
      when (decision)
      {
        UNDECIDED ->
          if (decisionUpdater.compareAndSet(this, UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED // will suspend
        RESUMED -> break
        else -> throw IllegalStateException("Already suspended")
      }
    }
    // Completion came first: unwrap the stored state and rethrow a failure's cause instead of
    // returning it.
    val state = StateBoxes.unbox(currentState())
    if (state is FailedState) throw state.cause
    return state
  }

  companion object
  {
    private const val UNDECIDED = 0
    private const val SUSPENDED = 1
    private const val RESUMED = 2

    @JvmField
    val decisionUpdater: AtomicIntegerFieldUpdater<SuspendContinuation<*>> =
      AtomicIntegerFieldUpdater.newUpdater(SuspendContinuation::class.java, "_decision")
  }
}
