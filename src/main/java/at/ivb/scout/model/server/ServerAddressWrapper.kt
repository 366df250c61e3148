/*
 * Wraps a list of server addresses as one response.
 */
package at.ivb.scout.model.server

data class ServerAddressWrapper(
    val addresses: List<ServerAddress>
)
