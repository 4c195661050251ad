package annotations
abstract class AnnotationDescriptorBase(c: v7.f, annotation: z7.a?, fqName: String) {
    abstract val allValueArguments: Map<i8.d_2, n8.g_2<*>>
}
