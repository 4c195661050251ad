package app.kotlin.lib
interface FunctionBase<out R> { val arity: Int }
