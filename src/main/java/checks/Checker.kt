/*
 * A test on a function descriptor, with a text that describes it.
 */
package checks
interface Checker { val description: String; fun check(function: descriptors.FunctionDescriptor): Boolean }
