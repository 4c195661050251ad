/*
 * Maps an annotation argument list to a constant value, returning null for every list.
 */
package annotations
object ArgumentMapper { fun createConstantValue(arguments: List<Any?>): constants.ConstantValue<Any?>? = null }
