/*
 * Holds six string constants, each equal to its own property name.
 */
package s7
object x_2 { val a = "a"; val c = "c"; val d = "d"; val f = "f"; val h = "h"; val i = "i" }
