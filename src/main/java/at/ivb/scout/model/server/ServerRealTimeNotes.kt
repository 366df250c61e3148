/*
 * Pairs a nullable note type with a nullable message text.
 */
package at.ivb.scout.model.server

data class ServerRealTimeNotes(val type: String?, val messageTxt: String?)
