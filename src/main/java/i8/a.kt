package i8
data class a(val fqName: String) { companion object { fun l(fqName: String) = a(fqName) } }
