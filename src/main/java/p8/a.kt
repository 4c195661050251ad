package p8
object a { fun e(descriptor: k7.t_2): h7.g_2 = TODO() }
