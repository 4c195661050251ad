package h7
class j_2 { object a { val n = "kotlin.Deprecated" } }
