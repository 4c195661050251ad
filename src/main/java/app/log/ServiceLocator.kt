/*
 * Creates services on first request and caches one instance per class name, under a shared lock. A
 * registered creator is used if present. Otherwise the class is instantiated by reflection,
 * preferring a Context constructor. context must be set before getService, since the lateinit read
 * throws when it is unset.
 */
package app.log

import android.annotation.SuppressLint
import android.content.Context
import java.util.HashMap

/**
 * Utility object, which helps managing custom services in application.
 */
@SuppressLint("StaticFieldLeak")
object ServiceLocator {

    lateinit var context: Context
    private val instances = HashMap<String, Any>()
    private val creators = HashMap<String, (Context) -> Any>()
    private val sServicesImplementationsMapping = HashMap<String, Class<out Any>>()
    private val lock = Object()

    /**
     * Registers a creator for given service class. The creator is passed the application context
     * of Android environment.
     *
     * @param classesToInvalidate allows to specify which already instantiated service(s) should be
     * discarded.
     */
    fun <T> register(
        interfaceClass: Class<T>,
        creator: (Context) -> Any,
        vararg classesToInvalidate: Class<*>
    ) {
        // Registering replaces any earlier creator and drops the cached instance, plus those of
        // the listed dependents, so they are rebuilt with the new creator.
        synchronized(lock) {
            val name = interfaceClass.name
            creators[name] = creator
            instances.remove(name)
            classesToInvalidate.forEach { instances.remove(it.name) }
        }
    }

    /**
     * Returns an implementation of a service of given class.
     */
    fun <T> getService(clazz: Class<T>): T {
        val name = clazz.name
        val context = this.context
        return synchronized(lock) {
            // The cached instance wins. Any failure while creating a new one, including one thrown
            // by a creator, is rethrown as IllegalArgumentException.
            instances[name] ?: try {
                val creator = creators[name]
                if (creator != null) {
                    creator(context).also {
                        AppLog.logVerbose("App.getSystemService() - instantiate custom service $name as object $it using creator.")
                    }
                } else {
                    // With no mapping entry, the requested class itself is loaded, so it must be
                    // concrete.
                    val implementation = if (sServicesImplementationsMapping.containsKey(name))
                        sServicesImplementationsMapping[name]!! else Class.forName(name)
                    val service = try {
                        // The Context constructor is tried first. Without one, a public
                        // no-argument constructor is required.
                        implementation.getConstructor(Context::class.java).newInstance(context)
                    } catch (e: NoSuchMethodException) {
                        implementation.getConstructor().newInstance()
                    }
                    AppLog.logVerbose("App.getSystemService() - instantiate custom service $name as object $service using reflection.")
                    service
                }.also {
                    // Both creator-made and reflection-made services are cached, so later calls
                    // return the same object until register evicts it.
                    instances[name] = it
                }
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException(
                    "Requested service class was not found: $name", e
                )
            } catch (e: Exception) {
                throw IllegalArgumentException(
                    "Cannot initialize requested service: $name", e
                )
            }
        } as T
    }
}
