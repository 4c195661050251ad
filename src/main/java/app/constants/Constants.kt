/*
 * Holds one mutable keyword string in a global, shared object.
 */
package app.constants

object Constants {
    var keyword = "abrakadabraka"
}
