/*
 * A shared handle whose dispose does nothing and whose childCancelled always answers false.
 */
package app.coroutines

public object NonDisposableHandle : Disposable, ChildHandle
{
  override fun dispose() {
  }

  override fun childCancelled(cause: Throwable): Boolean = false

  override fun toString(): String = "NonDisposableHandle"
}
