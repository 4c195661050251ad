package builtins
object BuiltInNames { object FQ_NAMES { val target = "kotlin.annotation.Target" } }
