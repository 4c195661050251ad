package app.kotlin.lib

interface FunctionBase<out R> {
    /**
     * In Lambda, this is the value passed to its constructor.
     */
    val arity: Int
}
