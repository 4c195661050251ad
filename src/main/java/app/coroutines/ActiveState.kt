/*
 * A state object that always reports itself active and returns itself from self().
 */
package app.coroutines

import app.coroutines.internal.StateBase

public class ActiveState : StateBase(), StateHolder
{
  override fun toString(): String = super.toString()
  override fun isActive(): Boolean = true
  override fun self(): ActiveState = this

}
