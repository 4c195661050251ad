/*
 * Checks that a function's declared return type equals one fixed built-in type, looking that type
 * up again on every check from the built-ins for that function; the three nested singletons cover
 * Unit, Boolean and Int.
 */
package checks

import builtins.KotlinBuiltIns
import builtins.PrimitiveType
import builtins.builtInsOf
import descriptors.FunctionDescriptor
import types.KotlinType

abstract class ReturnTypeChecker private constructor(
    private val typeName: String,
    private val typeProvider: (KotlinBuiltIns) -> KotlinType
) : Checker {

    override val description: String = "must return $typeName"

    /**
     * Uses plain equality on the two types, so the result depends only on how the types compare.
     */
    override fun check(function: FunctionDescriptor) =
        function.returnType() == typeProvider(builtInsOf(function))

    internal object UnitReturn : ReturnTypeChecker("Unit", { it.unitType() })

    internal object BooleanReturn : ReturnTypeChecker("Boolean", { it.primitiveType(PrimitiveType.BOOLEAN) })

    internal object IntReturn : ReturnTypeChecker("Int", { it.intType() })
}
