/*
 * Exposes an array argument's elements as a list of value arguments.
 */
package structure
interface ArrayAnnotationArgument { fun getElements(): List<ValueAnnotationArgument> }
