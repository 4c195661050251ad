/*
 * Lambda base that reports its arity and renders itself as a lambda or as a continuation.
 */
package app.coroutine.impl

import app.kotlin.lib.FunctionBase
import app.kotlin.lib.Reflection
import kotlin.coroutines.Continuation

public abstract class ArityLambda(override val arity: Int, completion: Continuation<Any?>?): ResumableContinuation(completion), FunctionBase<Any?> {
    override fun toString(): String {
        // A null completion marks a plain lambda; otherwise it prints as a continuation.
        return if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
    }
}
