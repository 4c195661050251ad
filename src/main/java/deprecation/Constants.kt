/*
 * Holds one shared integer, defaultFlag, fixed at zero for other code to read.
 */
package deprecation

object Constants {
    val defaultFlag: Int = 0
}
