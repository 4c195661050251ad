package checks

import h7.g_2
import h7.h
import k7.t_2
import z8.a0_2

abstract class ReturnTypeChecker private constructor(
    private val typeName: String,
    private val typeProvider: (g_2) -> a0_2
) : Checker {

    override val description: String = "must return $typeName"

    override fun check(function: t_2) =
        function.g() == typeProvider(p8.a.e(function))

    internal object UnitReturn : ReturnTypeChecker("Unit", { it.y() })

    internal object BooleanReturn : ReturnTypeChecker("Boolean", { it.u(h.BOOLEAN) })

    internal object IntReturn : ReturnTypeChecker("Int", { it.o() })
}
