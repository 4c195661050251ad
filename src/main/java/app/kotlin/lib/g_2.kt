package app.kotlin.lib

interface g_2<out R> {
    /**
     * In k, this returns the value passed to its constructor.
     */
    fun c(): Int
}
