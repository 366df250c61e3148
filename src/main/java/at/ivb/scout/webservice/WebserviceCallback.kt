/*
 * Receives either a result of type T or a bare error signal.
 */
package at.ivb.scout.webservice

interface WebserviceCallback<in T> {
    fun onResult(result: T)
    fun onError()
}
