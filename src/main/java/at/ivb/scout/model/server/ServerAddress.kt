/*
 * Address from the server; every field, coordinates included, may be null.
 */
package at.ivb.scout.model.server

data class ServerAddress(
    val name : String?,
    val town : String?,
    val zip : String?,
    val lat : Double?,
    val lng : Double?
)
