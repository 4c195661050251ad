/*
 * Declares one createCache operation, returning nothing, for implementers to define.
 */
package app.storage
interface StorageManager { fun createCache() }
