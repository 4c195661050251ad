/*
 * Renders a lambda as its runtime class name (Class.name), which Lambda.toString uses.
 */
package app.kotlin.lib
object Reflection { fun renderLambdaToString(lambda: FunctionBase<*>): String = lambda.javaClass.name }
