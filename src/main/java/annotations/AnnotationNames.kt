package annotations
object AnnotationNames { val deprecatedMessage = i8.d_2("message") }
