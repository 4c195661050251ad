/*
 * Wraps six names from x_2 as top-level class ids in a set, which keeps their order and drops
 * duplicates.
 */
package classids

import names.ClassId
import s7.x_2

object BuiltinClassIds {
    val builtinClassIds: Set<ClassId> =
        linkedSetOf(
            x_2.a,
            x_2.h,
            x_2.i,
            x_2.c,
            x_2.d,
            x_2.f,
        ).map { name -> ClassId.topLevel(name) }.toSet()
}
