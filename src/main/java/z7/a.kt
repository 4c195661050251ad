package z7
interface a
