/*
 * Nests one ServerStop under a stop field, one level deeper.
 */
package at.ivb.scout.model.server

data class ServerStopWrapper(val stop: ServerStop)
