/*
 * Function objects with a constructor-fixed arity; toString defers to Reflection.
 */
package app.kotlin.lib

import java.io.Serializable

abstract class Lambda<out R>(override val arity: Int) : FunctionBase<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
