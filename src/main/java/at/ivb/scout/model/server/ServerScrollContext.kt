/*
 * Pairs a type string with an mt string; neither is nullable.
 */
package at.ivb.scout.model.server

data class ServerScrollContext(val type: String, val mt: String)
