/*
 * An empty interface that declares nothing beyond its own name.
 */
package z7
interface n_2
