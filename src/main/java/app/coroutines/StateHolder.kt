/*
 * Declares isActive and self, which returns the underlying object as Any.
 */
package app.coroutines
interface StateHolder { fun isActive(): Boolean; fun self(): Any }
