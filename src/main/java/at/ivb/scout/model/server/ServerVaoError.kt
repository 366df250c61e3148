/*
 * Carries an integer code and a message; the extra error code string may be null.
 */
package at.ivb.scout.model.server

data class ServerVaoError(val code: Int,
                     val message: String,
                     val vaoErrorCode: String?)
