package n8
class w_2(val value: String) : g_2<String>
