/*
 * An ArrayList of TypeArgument that also counts as Arguments. i sets only the initial capacity,
 * not the size.
 */
package inference

internal class TypeVarList(i: Int) : ArrayList<TypeArgument>(i), Arguments
