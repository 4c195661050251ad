/*
 * Holds the fully qualified names of Kotlin's Deprecated and Target annotations.
 */
package builtins
object BuiltInNames { object FQ_NAMES { val deprecated = "kotlin.Deprecated"; val target = "kotlin.annotation.Target" } }
