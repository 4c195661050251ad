/*
 * A bare interface that declares no members at all.
 */
package z7
interface v_2
