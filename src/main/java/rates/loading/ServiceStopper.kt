/*
 * Function object that stops the service it was constructed with, ignoring its argument.
 */
package rates.loading

import net.garvotec.android.apps.exchangerates.parsing.DataLoadingService

class ServiceStopper(private val service: DataLoadingService) : (DataLoadingService) -> Unit {
    override fun invoke(serviceHolder: DataLoadingService) {
        service.stopSelf()
    }
}
