package i8
class d_2(val name: String)
