package h7
enum class h { BOOLEAN }
