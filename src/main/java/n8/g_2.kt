package n8
interface g_2<out T>
