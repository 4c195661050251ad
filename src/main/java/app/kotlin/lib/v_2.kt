package app.kotlin.lib
class v_2 { object a { fun g(lambda: g_2<*>): String = lambda.javaClass.name } }
