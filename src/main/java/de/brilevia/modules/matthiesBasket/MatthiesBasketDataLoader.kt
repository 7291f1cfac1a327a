/*
 * Base for asynchronous loaders that send items to the basket web service, passing the configured
 * credentials with each request and casting the reply to that request's response type.
 */
package de.brilevia.modules.matthiesBasket

import de.brilevia.repository.AsyncDataLoader
import de.brilevia.ws.matthies.LabourTimesToBasket
import de.brilevia.ws.matthies.ToBasket
import de.brilevia.ws.matthies.WebServiceMatthies

abstract class MatthiesBasketDataLoader<TIn, TOut> : AsyncDataLoader<TIn, TOut>() {


    protected val userName: String
        get() = appContext.config.username
    protected val password: String
        get() = appContext.config.password


    /**
     * Built anew on every access from the basket module's current session id, so each call uses
     * whatever session is active at that moment.
     */
    protected val webService: WebServiceMatthies
        get() = WebServiceMatthies(appContext.getModule(MatthiesBasketModule::class.java).sessionId)


    fun toBasket(item: ToBasket.Nummer): ToBasket.Response {
        return webService.getResponseData(ToBasket(userName, password, item)) as ToBasket.Response
    }

    fun labourTimesToBasket(items: ArrayList<LabourTimesToBasket.Labourtime>): LabourTimesToBasket.Response {
        return webService.getResponseData(LabourTimesToBasket(userName, password, items)) as LabourTimesToBasket.Response
    }

}
